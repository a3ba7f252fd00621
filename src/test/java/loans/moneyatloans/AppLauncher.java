/*
 * Prints the action bar title, the drawer rows and the loans list of a freshly started app, then
 * draws the whole window into target/screen.png.
 */
package loans.moneyatloans;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the lender API stand-in, and shows what a
 * user sees first. Left out of the default test run; the README gives the command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase
{
    /**
     * Drawer rows and loans rows carry their label under different ids, so each row is searched
     * for txt first and list_text otherwise; from skips leading rows, as the drawer call skips row
     * 0.
     */
    static void print(String heading, ListView list, int from)
    {
        System.out.println(heading);
        ListAdapter adapter = list.getAdapter();
        for (int i = from; i < adapter.getCount(); i++)
        {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(R.id.txt) != null ? row.findViewById(R.id.txt) : row.findViewById(R.id.list_text);
            System.out.println("  " + text.getText());
        }
    }

    @Test
    public void launch() throws Exception
    {
        start();
        System.out.println("Lender API stand-in: http://127.0.0.1:" + api.port());
        System.out.println("Action bar title: " + activity.getTitle());
        print("Drawer:", view(R.id.nav_list), 1);
        print("Loans list:", view(R.id.loan_list), 0);

        // NATIVE graphics mode makes this draw produce real pixels; the bitmap takes the size of
        // the laid-out decor view.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
