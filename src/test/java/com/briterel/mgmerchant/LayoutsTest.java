/*
 * Inflates every XML file in the layout resource folder under AppTheme and gathers all failures
 * into one report, so a run lists every broken layout instead of stopping at the first. Each
 * resource ID is found by reflection on R.layout, using the file name without ".xml".
 */
package com.briterel.mgmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates, with the app's own views and the stand-ins in it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // Wrapping the application in AppTheme lets theme attributes used by the layouts resolve.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> broken = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // folder; if the folder is not there, list() returns null and the loop throws.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // A file with no matching field throws NoSuchFieldException, which is checked
                // rather than a RuntimeException, so the catch below does not collect it.
                int id = R.layout.class.getField(name).getInt(null);
                // The FrameLayout parent supplies layout params for the root, and false keeps the
                // root from being attached to it.
                assertNotNull(inflater.inflate(id, new FrameLayout(context), false));
            } catch (RuntimeException | AssertionError e) {
                broken.add(name + ": " + e);
            }
        }
        // Comparing with the empty string puts every broken layout, one per line, into the failure
        // message.
        assertEquals("", String.join("\n", broken));
    }
}
