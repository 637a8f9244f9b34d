/*
 * Robolectric run with native graphics that starts the app as u1 and waits for the top card's
 * picture to finish loading. It prints the top card's name and each inbox row's name, message and
 * date, then draws the whole window into a bitmap and writes it as a PNG. This class has no
 * @After, so it stops the server itself at the end.
 */
package com.evvitro.likoo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evvitro.likoo.Main_Menu.MainMenuActivity;
import com.evvitro.likoo.Users.Users_F;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: mvn -q test -Dtest=StartApp prints what the screen shows and saves it to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainMenuActivity activity = Host.start("u1");
        ImageView picture = Users_F.card_viewstack.findViewById(R.id.image);
        // Waits until the ImageView holds a PicassoDrawable, the wrapper Picasso sets once the
        // picture has loaded, so the image is no longer the placeholder.
        Host.waitFor(() -> picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // Picasso's fade-in
        System.out.println("Top card: " + Host.text(Users_F.card_viewstack, R.id.username));
        for (int i = 0; i < Host.rows(activity).getChildCount(); i++) {
            View row = Host.rows(activity).getChildAt(i);
            System.out.println("Inbox row: " + Host.text(row, R.id.username) + " | " + Host.text(row, R.id.message)
                    + " | " + Host.text(row, R.id.datetxt));
        }
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if width or height is 0, so the decor view must already be
        // laid out, which setup() in Host.start does.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Frees the port; an exception thrown earlier skips this line and leaves the server
        // running.
        Host.backend.stop(0);
    }
}
