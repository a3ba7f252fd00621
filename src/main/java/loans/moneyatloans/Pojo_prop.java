/*
 * Holds one property's id, title, description, type and image. Each has a setter and a getter,
 * except the description, which has only a setter.
 */
package loans.moneyatloans;

public class Pojo_prop
{
    String id, title, descrp, type, image;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDescrp(String descrp)
    {
        this.descrp = descrp;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }
}
