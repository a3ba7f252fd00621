/*
 * Holds one advertisement's id, title, subtitle, image and description as set from outside; of
 * these, only the image can be read back through a method.
 */
package loans.moneyatloans;

public class Pojo_adv
{
    String ad_id, ad_title, ad_subtitle, ad_image, ad_descrp;

    public void setAd_id(String ad_id)
    {
        this.ad_id = ad_id;
    }

    public void setAd_title(String ad_title)
    {
        this.ad_title = ad_title;
    }

    public void setAd_subtitle(String ad_subtitle)
    {
        this.ad_subtitle = ad_subtitle;
    }

    public String getAd_image()
    {
        return ad_image;
    }

    public void setAd_image(String ad_image)
    {
        this.ad_image = ad_image;
    }

    public void setAd_descrp(String ad_descrp)
    {
        this.ad_descrp = ad_descrp;
    }
}
