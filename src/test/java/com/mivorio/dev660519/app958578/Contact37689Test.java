/*
 * Robolectric tests for the Contact37689 screen. They check the rows, separators and icons it
 * shows, the dial, mail, link and map intents its rows start, and the contact-insert intent from
 * its add-contact menu item. A last test checks the toasts shown when no app takes the link or the
 * insert. setUp builds a fresh resumed activity for every test, and the helpers look views up by
 * id or tap one and return the intent that tap started. The expected strings are the screen's
 * configured contact data.
 */
package com.mivorio.dev660519.app958578;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Contact37689Test {

    private Contact37689 contact;

    @Before
    public void setUp() {
        // setupActivity takes the activity through create, start, resume and visible, so views and
        // the action bar exist before any test runs.
        contact = Robolectric.setupActivity(Contact37689.class);
    }

    private TextView text(int id) {
        return (TextView) contact.findViewById(id);
    }

    private int visibility(int id) {
        return contact.findViewById(id).getVisibility();
    }

    private Intent tap(int id) {
        contact.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, so each tap must be read exactly once.
        return shadowOf(contact).getNextStartedActivity();
    }

    @Test
    public void showsTheConfiguredRowsAndSeparators() {
        assertEquals("Contact Us", contact.getSupportActionBar().getTitle());
        // The title row shows the business name, while the action bar shows the screen title
        // "Contact Us".
        assertEquals("Harbour Street Studio", text(R.id.title).getText().toString());
        assertEquals("+1 555 010 0102", text(R.id.phone3).getText().toString());
        assertEquals("Reception", text(R.id.phone3Label).getText().toString());
        assertEquals("hello@example.com", text(R.id.email).getText().toString());
        assertEquals("12 Harbour Street\nSpringfield 01101", text(R.id.addressText).getText().toString());
        assertEquals("We answer every message within one working day.", text(R.id.description).getText().toString().trim());
        for (int id : new int[] {R.id.title, R.id.phone1Layout, R.id.phone4Layout, R.id.emailLayout, R.id.websiteLayout,
                R.id.addressLayout, R.id.phoneSeparator, R.id.emailSeparator, R.id.websiteSeparator,
                R.id.descriptionSeparator, R.id.description, R.id.phone1Icon}) {
            // Every row and separator listed here must be visible, and the first phone row must
            // also show its icon.
            assertEquals(View.VISIBLE, visibility(id));
        }
        // Only the first phone row shows an icon.
        assertEquals(View.GONE, visibility(R.id.phone2Icon));
        assertEquals(View.GONE, visibility(R.id.phone4Icon));
        // The icons take the toolbar colour.
        int toolbarColor = contact.getResources().getColor(R.color.colorPrimary);
        // The icon tint is compared as a PorterDuffColorFilter colour against
        // R.color.colorPrimary, the same colour ConfigHelper resolves from the theme.
        assertEquals(toolbarColor, ((PorterDuffColorFilter) ((ImageView) contact.findViewById(R.id.emailIcon)).getColorFilter()).getColor());
    }

    @Test
    public void rowTapsStartTheirIntents() {
        // The second phone row dials the second number, 0101. The numbers run 0100 to 0103 across
        // rows one to four.
        Intent dial = tap(R.id.phone2Layout);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getScheme());
        assertEquals("+1 555 010 0101", dial.getData().getSchemeSpecificPart());

        Intent email = tap(R.id.emailLayout);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The address is joined to "mailto:" unencoded, as AppStoreLauncher.sendEmail builds it.
        assertEquals("mailto:hello@example.com", email.getDataString());

        assertEquals("https://www.example.com/", tap(R.id.websiteLayout).getDataString());

        // The coordinates win over the address text, with the title as the place name.
        Intent map = tap(R.id.addressLayout);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The comma in the query becomes %2C and the spaces in the place name become %20, as
        // AppStoreLauncher.showOnMap encodes them.
        assertEquals("geo:42.1015,-72.5898?q=42.1015%2C-72.5898(Harbour%20Street%20Studio)", map.getDataString());
    }

    @Test
    public void addContactFillsThreePhoneSlotsInOrder() {
        // clickMenuItem sends the add-contact item through the activity's options-menu handling,
        // as a real tap would.
        shadowOf(contact).clickMenuItem(R.id.add_contact);
        Intent insert = shadowOf(contact).getNextStartedActivity();
        Bundle extras = insert.getExtras();
        assertEquals(Insert.ACTION, insert.getAction());
        assertEquals("Contact Us", extras.getString(Insert.NAME));
        // Both the contact name and the company are set to the screen title.
        assertEquals("Contact Us", extras.getString(Insert.COMPANY));
        assertEquals("+1 555 010 0100", extras.getString(Insert.PHONE));
        // A label that names a phone type is turned into that type's constant: the first number
        // becomes TYPE_WORK and the second TYPE_MOBILE.
        assertEquals(CommonDataKinds.Phone.TYPE_WORK, extras.getInt(Insert.PHONE_TYPE));
        assertEquals("+1 555 010 0101", extras.getString(Insert.SECONDARY_PHONE));
        assertEquals(CommonDataKinds.Phone.TYPE_MOBILE, extras.getInt(Insert.SECONDARY_PHONE_TYPE));
        // A label that names no phone type goes in as the label text.
        assertEquals("+1 555 010 0102", extras.getString(Insert.TERTIARY_PHONE));
        // Here the type extra holds the string "Reception" rather than an int constant.
        assertEquals("Reception", extras.getString(Insert.TERTIARY_PHONE_TYPE));
        // With three numbers in, the fourth has no slot left.
        assertFalse(extras.toString().contains("0103"));
        assertEquals("hello@example.com", extras.getString(Insert.EMAIL));
        assertEquals(CommonDataKinds.Email.TYPE_WORK, extras.getInt(Insert.EMAIL_TYPE));
        assertEquals("12 Harbour Street\nSpringfield 01101", extras.getString(Insert.POSTAL));
        assertEquals(CommonDataKinds.StructuredPostal.TYPE_WORK, extras.getInt(Insert.POSTAL_TYPE));
    }

    @Test
    public void withNoAppToTakeThemTheWebsiteAndAddContactShowAToast() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves. The screen is expected to catch it and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        contact.findViewById(R.id.websiteLayout).performClick();
        assertEquals("No app was found to open this link.", ShadowToast.getTextOfLatestToast());
        shadowOf(contact).clickMenuItem(R.id.add_contact);
        // Each failure shows its own message, so both toasts are checked in turn.
        assertEquals("No contacts app is available.", ShadowToast.getTextOfLatestToast());
    }
}
