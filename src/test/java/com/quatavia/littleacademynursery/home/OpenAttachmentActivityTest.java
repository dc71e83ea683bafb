/*
 * Starts OpenAttachmentActivity with the URL, URL_TYPE and LESSON PLAN extras that the list
 * screens send, and checks which viewer it shows. An image type shows the ImageView and hides the
 * WebView. A pdf shows the WebView loading an embedded document viewer and, with the lesson-plan
 * flag set, a Lesson Plan heading.
 */
package com.quatavia.littleacademynursery.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenAttachmentActivityTest {

    private OpenAttachmentActivity open(String file, String type, boolean lessonPlan) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenAttachmentActivity.class)
                .putExtra("URL", Parent.fileUrl(file)).putExtra("URL_TYPE", type).putExtra("LESSON PLAN", lessonPlan);
        return Robolectric.buildActivity(OpenAttachmentActivity.class, intent).setup().get();
    }

    @Test
    public void imageShowsInTheImageView() throws Exception {
        OpenAttachmentActivity activity = open("drawing.png", "image", false);
        ImageView image = activity.findViewById(R.id.img_gallery);
        assertEquals(View.VISIBLE, image.getVisibility());
        StubServer.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Robolectric reports -1 for a drawable not made from a resource, so this is the
        // downloaded bitmap and not a placeholder image.
        assertEquals(-1, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.wb_attachcments).getVisibility());
    }

    @Test
    public void pdfShowsInTheWebViewUnderTheLessonPlanTitle() throws Exception {
        // The file URL carries its own query with & and =, so the expected URL checks that the
        // whole address is encoded into the viewer's url parameter and does not spill into the
        // viewer's own query.
        OpenAttachmentActivity activity = open("newsletter.pdf?v=1&x=2", "pdf", true);
        WebView web = activity.findViewById(R.id.wb_attachcments);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_gallery).getVisibility());
        assertEquals("https://docs.google.com/viewer?embedded=true&url=" + android.net.Uri.encode(Parent.fileUrl("newsletter.pdf?v=1&x=2")),
                shadowOf(web).getLastLoadedUrl());
        assertEquals("Lesson Plan", Parent.text(activity, R.id.headtext));
    }
}
