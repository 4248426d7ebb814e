/*
 * Finds every Pdf opener in the home_classes array and runs each one by reflection, then checks
 * the intent it started. With a PDF viewer installed, the opener must view the document's content
 * URI. With no viewer, it must target Adobe Reader by package. Once activity checks are on, it
 * must offer a store link in a dialog instead. Store links follow the manufacturer set on
 * ShadowBuild and fall back to web pages when only a browser is installed. setUp clears
 * FileProvider roots before the activity starts.
 */
package com.mivorio.dev660519.app958578;

import static com.mivorio.dev660519.app958578.TestSupport.asset;
import static com.mivorio.dev660519.app958578.TestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    private MainActivity home;
    private final List<String> documents = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.forgetFileProviderRoots();
        home = Robolectric.setupActivity(MainActivity.class);
        // Only entries that start with Pdf are document openers; the other entries are skipped.
        for (String entry : home.getResources().getStringArray(R.array.home_classes)) {
            if (entry.startsWith("Pdf")) {
                documents.add(entry);
            }
        }
        // So 52 of the 54 home entries are documents; changing the array means updating this count
        // and the one in MainActivityTest.
        assertEquals(52, documents.size());
    }

    private void run(String document, Context context) throws ReflectiveOperationException {
        // Each entry must name a class in MainActivity's package that has a public no-argument
        // constructor and a public runIntent(Context); a missing one fails with a reflective
        // exception.
        Class<?> opener = Class.forName(MainActivity.class.getPackage().getName() + "." + document);
        opener.getMethod("runIntent", Context.class).invoke(opener.newInstance(), context);
    }

    /** Installs an app whose activity takes VIEW intents for the given type or schemes. */
    private void install(String name, String type, String... schemes) throws Exception {
        ComponentName component = new ComponentName("com.example." + name, name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        // The activity is registered before the filter so that the filter has an activity to
        // attach to.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** With no PDF viewer, runs the document and answers Yes to the offer of Adobe Reader. */
    private String storeLinkOpenedBy(String document) throws ReflectiveOperationException {
        run(document, home);
        // Relies on the opener having just shown the dialog; getLatestDialog returns whichever
        // dialog was shown last.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Adobe Reader", ((TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(home.getString(R.string.get_adobe_reader), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Because the offer is not cancelable, Back or an outside tap can't dismiss it, and only
        // its buttons close it.
        assertFalse(shadowOf(offer).isCancelable());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the Yes button posted before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity().getDataString();
    }

    @Test
    public void everyDocumentOpensInAPdfViewer() throws Exception {
        install("viewer", "application/pdf");
        for (String document : documents) {
            run(document, home);
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            assertEquals("content://com.mivorio.dev660519.app958578/files/" + document + ".pdf", view.getDataString());
            // The whole flags value is compared, so no flag other than the read grant may be set,
            // FLAG_ACTIVITY_NEW_TASK for example.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
            // Reads the URI back through the content resolver and compares it byte for byte with
            // the asset of the same name, so the copy behind the URI must be complete.
            assertArrayEquals(asset(document + ".pdf"), read(home.getContentResolver().openInputStream(view.getData())));
        }
    }

    @Test
    public void whenNoViewerIsListedEveryDocumentGoesToAdobeReaderWithTheReadGrant() throws Exception {
        // Activity checks are off and no viewer is installed, so Robolectric records the
        // package-targeted start without resolving it, and the Adobe intent is the one read back.
        for (String document : documents) {
            run(document, home);
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals("com.adobe.reader", view.getPackage());
            assertEquals("content://com.mivorio.dev660519.app958578/files/" + document + ".pdf", view.getDataString());
            // The document name is the failure message, so a failure says which opener broke.
            assertEquals(document, Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
        }
    }

    @Test
    public void withNoViewerEveryDocumentOffersAdobeReaderFromTheDevicesStore() throws Exception {
        // With checks on, Robolectric throws on a start that no installed activity can take, and
        // each document is expected to answer that with the offer dialog.
        shadowOf(home.getApplication()).checkActivities(true);
        // One fake app takes VIEW for market, amzn and samsungapps links, so every store scheme
        // resolves while PDFs still do not.
        install("stores", null, "market", "amzn", "samsungapps");
        for (String document : documents) {
            assertEquals("market://details?id=com.adobe.reader", storeLinkOpenedBy(document));
            // The manufacturer picks the store: Amazon gives the amzn link, samsung the
            // samsungapps link, and any other the market link.
            ShadowBuild.setManufacturer("Amazon");
            assertEquals("amzn://apps/android?p=com.adobe.reader", storeLinkOpenedBy(document));
            ShadowBuild.setManufacturer("samsung");
            assertEquals("samsungapps://ProductDetail/com.adobe.reader", storeLinkOpenedBy(document));
            // Reset so that the next document in the loop starts again from the market link.
            ShadowBuild.setManufacturer("Google");
        }
    }

    @Test
    public void withNoStoreAppTheStoreOpensOnTheWeb() throws Exception {
        shadowOf(home.getApplication()).checkActivities(true);
        install("browser", null, "http", "https");
        // Only http and https resolve here, so the market link falls back to the Play web address.
        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader", storeLinkOpenedBy("Pdf70773"));
        ShadowBuild.setManufacturer("samsung");
        // On samsung the web fallback is a search page for PDF, not a details page for the
        // package.
        assertEquals("http://www.samsungapps.com/topApps/search.as?q=PDF", storeLinkOpenedBy("Pdf70844"));
    }

    @Test
    public void noClosesTheOfferAndOpensNothing() throws Exception {
        shadowOf(home.getApplication()).checkActivities(true);
        run("Pdf70887", home);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        // No intent is left to read, so No started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anEmptyOrMissingDocumentOpensNothing() throws Exception {
        install("viewer", "application/pdf");
        // Both an empty file name and a name with no asset behind it must end with no activity
        // started.
        for (String name : new String[] {"", "missing.pdf"}) {
            // Only getApplicationContext is replaced, and its resources answer every getString
            // with the test name. This reaches only openers that take their file name from the
            // application context's strings, and every other call goes to home.
            Context renamed = new ContextWrapper(home) {
                @Override
                public Context getApplicationContext() {
                    return new ContextWrapper(home) {
                        @Override
                        public Resources getResources() {
                            Resources real = home.getResources();
                            // Builds new Resources on the real assets, metrics and configuration,
                            // so everything except getString behaves like the app's own resources.
                            return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                                @Override
                                public String getString(int id) {
                                    return name;
                                }
                            };
                        }
                    };
                }
            };
            for (String document : documents) {
                run(document, renamed);
                assertNull(document, shadowOf(home).getNextStartedActivity());
            }
        }
        // The files directory must still exist after the failed runs.
        assertTrue(home.getFilesDir().isDirectory());
    }
}
