/*
 * Builds a contact screen from string resources: each field (title, up to four phones, email,
 * website, address, description) is shown only when its string is non-empty and its layout row
 * exists, and taps on a row dial, email, open the website or show a map. onCreate reads the
 * strings, reveals rows and separators, and wires the click listeners. onToolbarSwatchReady later
 * tints the row icons with the toolbar color. The add-contact menu item rereads the same strings
 * and packs them into a Contacts insert intent, using nextPhoneKey, nextPhoneTypeKey and
 * labelToPhoneType to place each phone number in a slot.
 */
package com.mivorio.dev660519.app958578;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Contact37689 extends MivorioActivity {

	/**
	 * Static, so every instance of this screen shares one helper; isParentReachable hands it this
	 * activity and the "material" key.
	 */
	private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

	/**
	 * White acts as a "not yet set" marker; onCreate replaces it with the configured toolbar color
	 * only while it still holds white.
	 */
	int toolbarColor = Color.WHITE;

    /**
     * Null until onCreateOptionsMenu has inflated the menu and looked up the add-contact item.
     */
    private MenuItem addContactItem;

    private int toolbarTextColor = -1;

	@Override
	protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

	@Override
	protected boolean isDetailActivity() {
        return false;
    }

	@Override
	protected boolean isToolbarEnabled() {
        return true;
    }

	@Override
	protected boolean getHandleCustomWindowColor() {
        return false;
    }

	@Override
	protected void setContentView() {
		setContentView(R.layout.contact_us_main);
    }

    @Override
	protected String getActivityTypeForAnalytics() {
        return "Contact";
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Contact37689_activity_title);
    }	

	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		// The parent list comes from a shared string-array resource, so it can change without
		// touching this class.
		final String[] parentList = res.getStringArray(R.array.activity_000_classes);
		return parentList;
    }

	/**
	 * Steps through the three phone slots of a Contacts insert intent: "" gives PHONE, then
	 * SECONDARY_PHONE, then TERTIARY_PHONE. Any later call stays on TERTIARY_PHONE, so a fourth
	 * number would reuse the third slot. Example: three calls starting from "" return PHONE,
	 * SECONDARY_PHONE, TERTIARY_PHONE, and a fourth call returns TERTIARY_PHONE again.
	 */
	private static String nextPhoneKey(String currentKey) {
        if (currentKey.equals("")) {
			return ContactsContract.Intents.Insert.PHONE;
		} else if (currentKey.equals(ContactsContract.Intents.Insert.PHONE)) {
			return ContactsContract.Intents.Insert.SECONDARY_PHONE;
		} else if (currentKey.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE)) {
			return ContactsContract.Intents.Insert.TERTIARY_PHONE;
		} else {
			return ContactsContract.Intents.Insert.TERTIARY_PHONE;
		}
	}

	/**
	 * Same progression as nextPhoneKey, but for the matching type keys. The two must advance
	 * together on each added number so that a number and its type land in the same slot.
	 */
	private static String nextPhoneTypeKey(String currentKey) {
		if (currentKey.equals("")) {
			return ContactsContract.Intents.Insert.PHONE_TYPE;
		} else if (currentKey.equals(ContactsContract.Intents.Insert.PHONE_TYPE)) {
			return ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE;
		} else if (currentKey.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE)) {
			return ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;
		} else {
			return ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;
		}
	}

	/**
	 * Compares the label against the localized label strings and returns the matching platform
	 * phone type. An empty label counts as work, and the fax label maps to work fax. Returns 0,
	 * the platform's custom type value, for any other text, which tells the caller to store the
	 * label text itself as the type.
	 */
	private int labelToPhoneType(String label) {

		if (label.equals(getString(R.string.contact_us_phone_label_work))) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
		} else if (label.equals(getString(R.string.contact_us_phone_label_home))) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
		} else if (label.equals(getString(R.string.contact_us_phone_label_mobile))) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
		} else if (label.equals(getString(R.string.contact_us_phone_label_fax))) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
		} else if (label.equals(""))	{
			return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
		}	else {
			return 0;
		}
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only the white marker is replaced, so a non-white value already in the field is kept.
        if (toolbarColor == Color.WHITE) {
            toolbarColor = ConfigHelper.getToolbarColor(this);
        }

		setToolbarTitle(R.string.Contact37689_activity_title);

		final String title = getString(R.string.Contact37689_title);
		// An empty resource string means "omit this field"; the same empty-check pattern drives
		// every flag below.
		boolean titleRequested = !title.equals("");
		if (titleRequested) {
			TextView titleView = (TextView) findViewById(R.id.title);
			if(titleView != null) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
		}
	
		final String phone1 = getString(R.string.Contact37689_phone1);
		// These flags are computed up front because later sections need them to decide which icons
		// and separators to show.
		boolean phone1Requested = !phone1.equals("");
		
		final String phone2 = getString(R.string.Contact37689_phone2);
		boolean phone2Requested = !phone2.equals("");
			
		final String phone3 = getString(R.string.Contact37689_phone3);
		boolean phone3Requested = !phone3.equals("");
			
		final String phone4 = getString(R.string.Contact37689_phone4);
		boolean phone4Requested = !phone4.equals("");

		final String email = getString(R.string.Contact37689_email);
		boolean emailRequested = !email.equals("");

		final String website_url = getString(R.string.Contact37689_website_url);
		boolean websiteRequested = !website_url.equals("");

		final String address_text = getString(R.string.Contact37689_address_text);
		boolean addressRequested = !address_text.equals("");
			
		final String description = getString(R.string.Contact37689_description);
		boolean descriptionRequested = !description.equals("");
				
		// Phone #1
		// --------------------------------------------------------------------------

		if (phone1Requested) {
			RelativeLayout phone1Layout = (RelativeLayout) findViewById(R.id.phone1Layout);
			TextView phone1View = (TextView) findViewById(R.id.phone1);
			TextView phone1LabelView = (TextView) findViewById(R.id.phone1Label);
			ImageView phone1Icon = (ImageView) findViewById(R.id.phone1Icon);

			// Without the row layout the whole entry is skipped, including its label and click
			// handling, even though the flag stays true for separator logic.
			if(phone1Layout != null) {
				
				phone1Layout.setVisibility(View.VISIBLE);
				
				if (phone1View != null) {
					phone1View.setText(phone1);
				}
				
				final String phone1Label = getString(R.string.Contact37689_phone1_label);
				if(phone1LabelView != null) {
					phone1LabelView.setText(phone1Label);
				}
				
				// The listener captures the final phone1 string, so the tap always dials the
				// number shown when the screen was built.
				phone1Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AppStoreLauncher.dialPhone(Contact37689.this, phone1);
					}	
				});
			}
		}
			
		// Phone #2
		// --------------------------------------------------------------------------

		if (phone2Requested) {
			RelativeLayout phone2Layout = (RelativeLayout) findViewById(R.id.phone2Layout);
			TextView phone2View = (TextView) findViewById(R.id.phone2);
			TextView phone2LabelView = (TextView) findViewById(R.id.phone2Label);
			ImageView phone2Icon = (ImageView) findViewById(R.id.phone2Icon);

			if(phone2Layout != null) {
				
				phone2Layout.setVisibility(View.VISIBLE);
				
				if (phone2View != null) {
					phone2View.setText(phone2);
				}
				
				final String phone2Label = getString(R.string.Contact37689_phone2_label);
				if(phone2LabelView != null) {
					phone2LabelView.setText(phone2Label);
				}
				
				// Only the first phone row that is present shows its icon. Example: with phones 2
				// and 4 set and phone 1 empty, row 2 shows its icon and row 4 does not, because
				// phone2Requested is true.
				if(phone2Icon != null && !phone1Requested) {
					phone2Icon.setVisibility(View.VISIBLE);
				}
				
				phone2Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AppStoreLauncher.dialPhone(Contact37689.this, phone2);
					}	
				});
			}
		}
			
		// Phone #3
		// --------------------------------------------------------------------------

		if (phone3Requested) {
			RelativeLayout phone3Layout = (RelativeLayout) findViewById(R.id.phone3Layout);
			TextView phone3View = (TextView) findViewById(R.id.phone3);
			TextView phone3LabelView = (TextView) findViewById(R.id.phone3Label);
			ImageView phone3Icon = (ImageView) findViewById(R.id.phone3Icon);

			if(phone3Layout != null) {
				
				phone3Layout.setVisibility(View.VISIBLE);				
				
				if (phone3View != null) {
					phone3View.setText(phone3);
				}
				
				final String phone3Label = getString(R.string.Contact37689_phone3_label);
				if(phone3LabelView != null) {
					phone3LabelView.setText(phone3Label);
				}
				
				// Shown only when neither phone 1 nor phone 2 is requested, so row 3 is the top
				// phone row.
				if(phone3Icon != null && !(phone1Requested || phone2Requested)) {
					phone3Icon.setVisibility(View.VISIBLE);
				}
				
				phone3Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AppStoreLauncher.dialPhone(Contact37689.this, phone3);
					}	
				});
			}
		}
			
		// Phone #4
		// --------------------------------------------------------------------------

		if (phone4Requested) {
			RelativeLayout phone4Layout = (RelativeLayout) findViewById(R.id.phone4Layout);
			TextView phone4View = (TextView) findViewById(R.id.phone4);
			TextView phone4LabelView = (TextView) findViewById(R.id.phone4Label);
			ImageView phone4Icon = (ImageView) findViewById(R.id.phone4Icon);

			if(phone4Layout != null) {
				
				phone4Layout.setVisibility(View.VISIBLE);
				
				if (phone4View != null) {
					phone4View.setText(phone4);
				}
				
				final String phone4Label = getString(R.string.Contact37689_phone4_label);
				if(phone4LabelView != null) {
					phone4LabelView.setText(phone4Label);
				}
				
				// Shown only when phone 4 is the sole phone row.
				if(phone4Icon != null && !(phone1Requested || phone2Requested || phone3Requested)) {
					phone4Icon.setVisibility(View.VISIBLE);
				}
				
				phone4Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AppStoreLauncher.dialPhone(Contact37689.this, phone4);
					}	
				});
			}
		}
		
		// The separator goes between the phone group and the email/website/address group, so it is
		// shown only when both groups have at least one requested entry.
		if((phone1Requested || phone2Requested || phone3Requested || phone4Requested) && (emailRequested || websiteRequested || addressRequested)) {
			View phoneSeparator = findViewById(R.id.phoneSeparator);
			if (phoneSeparator != null) {
				phoneSeparator.setVisibility(View.VISIBLE);
			}
		}
		// Email address
		// --------------------------------------------------------------------------

		if (emailRequested) {
			RelativeLayout emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
			TextView emailView = (TextView) findViewById(R.id.email);
			ImageView emailIcon = (ImageView) findViewById(R.id.emailIcon);

			if(emailLayout != null) {
				
				emailLayout.setVisibility(View.VISIBLE);
				
				if (emailView != null) {
					emailView.setText(email);
				}
				
				emailLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only the address is supplied; the remaining two arguments are passed as
						// empty strings.
						AppStoreLauncher.sendEmail(Contact37689.this,email,"","");
					}	
				});
				
				// The email separator is shown only if a website or address row follows below it.
				if(websiteRequested || addressRequested) {
					View emailSeparator = findViewById(R.id.emailSeparator);
					if(emailSeparator != null) {
						emailSeparator.setVisibility(View.VISIBLE);
					}
				}
			}
		}
			
		// website
		// --------------------------------------------------------------------------

		if (websiteRequested) {
			RelativeLayout websiteLayout = (RelativeLayout) findViewById(R.id.websiteLayout);
			TextView websiteView = (TextView) findViewById(R.id.website);
			ImageView websiteIcon = (ImageView) findViewById(R.id.websiteIcon);

			if(websiteLayout != null) {
				
				websiteLayout.setVisibility(View.VISIBLE);
				
				if (websiteView != null) {
					websiteView.setText(website_url);
				}
				
				websiteLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
                        // Opening a URL with no app able to handle it throws
                        // ActivityNotFoundException; the catch turns that into a short toast so
                        // the tap does not crash the screen.
                        try {
                            AppStoreLauncher.openUrl(Contact37689.this, website_url);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(Contact37689.this, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
					}	
				});
				
				// The website separator is needed only when the address row follows.
				if(addressRequested) {
					View websiteSeparator = findViewById(R.id.websiteSeparator);
					if(websiteSeparator != null) {
						websiteSeparator.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		// address_text
		// --------------------------------------------------------------------------

		if (addressRequested) {
			RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
			TextView addressView = (TextView) findViewById(R.id.addressText);
			ImageView addressIcon = (ImageView) findViewById(R.id.addressIcon);

			if(addressLayout != null) {
				
				addressLayout.setVisibility(View.VISIBLE);
				
				if (addressView != null) {
					// The address resource is treated as HTML for display; the raw string is kept
					// and converted again wherever plain text is needed.
					addressView.setText(Html.fromHtml(address_text));
				}
				
				// Read once here and captured by the listener; an empty value switches the tap to
				// an address search.
				final String coordinates = getString(R.string.Contact37689_address_coordinates);

				addressLayout.setOnClickListener(new View.OnClickListener() {
								
					@Override
					public void onClick(View v) {
						// The map pin is labeled with the screen title, falling back to the
						// address as plain text when the title is empty.
						String placeName = title;
						if (placeName.equals("")) {
							placeName = Html.fromHtml(address_text).toString();
						}
						// Coordinates take priority over the address text when both are set.
						if(!coordinates.equals("")) {
							AppStoreLauncher.showCoordinatesOnMap(Contact37689.this, coordinates, placeName);
						} else {
							AppStoreLauncher.showAddressOnMap(Contact37689.this,Html.fromHtml(address_text).toString(), placeName);
						}
					}	
				});
			}
		}
		
		if(descriptionRequested) {
			TextView descriptionView = (TextView) findViewById(R.id.description);
			View descriptionSeparator = findViewById(R.id.descriptionSeparator);

			// The separator depends on the requested flags, not on whether those rows were
			// actually found in the layout.
			if ((phone1Requested || phone2Requested || phone3Requested || phone4Requested || emailRequested || websiteRequested || addressRequested) && (descriptionSeparator != null)) {
				descriptionSeparator.setVisibility(View.VISIBLE);
			}
            
			if(descriptionView != null) {
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setText(Html.fromHtml(description));
			}

		}

       	//Handle Content Page ad -->
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same call is repeated in onDelayedAdLoad, so the content ad slot is filled both at
        // creation and after a delayed load.
        AdManager.showAd(this, adLayout, AdSettings.Placement.CONTENT);
        //End Handle Content Page Ad <--

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.contact_us_options_menu, menu);

        addContactItem = menu.findItem(R.id.add_contact);

        // The base class result decides whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onToolbarSwatchReady(int toolbarColor, int toolbarTextColor) {
        // A color of 0 means no swatch color, and the icons keep their original colors. Otherwise
        // SRC_IN keeps each icon's shape (its alpha) but fills it with the toolbar color. Every
        // icon is tinted, including those of hidden rows. The parameter shadows the field of the
        // same name, so the field is neither read nor updated here.
        if (toolbarColor != 0) {
            ImageView phone1ImageView = (ImageView) findViewById(R.id.phone1Icon);
            if (phone1ImageView != null) {
                phone1ImageView.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView phone2ImageView = (ImageView) findViewById(R.id.phone2Icon);
            if (phone2ImageView != null) {
                phone2ImageView.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView phone3ImageView = (ImageView) findViewById(R.id.phone3Icon);
            if (phone3ImageView != null) {
                phone3ImageView.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView phone4ImageView = (ImageView) findViewById(R.id.phone4Icon);
            if (phone4ImageView != null) {
                phone4ImageView.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView emailImageView = (ImageView) findViewById(R.id.emailIcon);
            if (emailImageView != null) {
                emailImageView.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView websiteImageView = (ImageView) findViewById(R.id.websiteIcon);
            if (websiteImageView != null) {
                websiteImageView.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView addressImageView = (ImageView) findViewById(R.id.addressIcon);
            if (addressImageView != null) {
                addressImageView.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int itemId = menuItem.getItemId();

        if (itemId == R.id.add_contact) {

            // Add this contact to the Contacts app
			// This is a little convoluted because if fewer than 4 phone numbers exist
			// they are added starting at the 1st phone number (not the 2nd, 3rd, or 4th etc)
			// Find the name

			int phoneNumberCount = 0;

			// Empty strings are the start state that nextPhoneKey and nextPhoneTypeKey expect, so
			// the first number present goes into the first slot.
			String phoneKey = "";
			String phoneTypeKey = "";

			Intent addContactIntent = new Intent(ContactsContract.Intents.Insert.ACTION,ContactsContract.Contacts.CONTENT_URI);
			// The activity title string fills both the name and the company extras, and both are
			// left out when it is empty.
			final String name = getString(R.string.Contact37689_activity_title);
			if (!name.equals("")) {
				addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME,name);
				addContactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY,name);
			}
			final String phone1 = getString(R.string.Contact37689_phone1);
			if (!phone1.equals("")) {
				final String phone1Label = getString(R.string.Contact37689_phone1_label);
				phoneKey = nextPhoneKey(phoneKey);
				phoneTypeKey = nextPhoneTypeKey(phoneTypeKey);
				addContactIntent.putExtra(phoneKey,phone1);
				// A recognized label is stored as the integer phone type; any other label text is
				// stored as the type value itself.
				int phoneType = labelToPhoneType(phone1Label);
				if(phoneType != 0) {
					addContactIntent.putExtra(phoneTypeKey, phoneType);
				} else {
					addContactIntent.putExtra(phoneTypeKey, phone1Label);
				}
				phoneNumberCount++;
			}
			final String phone2 = getString(R.string.Contact37689_phone2);
			if (!phone2.equals("")) {
				final String phone2Label = getString(R.string.Contact37689_phone2_label);
				phoneKey = nextPhoneKey(phoneKey);
				phoneTypeKey = nextPhoneTypeKey(phoneTypeKey);
				addContactIntent.putExtra(phoneKey,phone2);
				int phoneType = labelToPhoneType(phone2Label);
				if (phoneType != 0) {
					addContactIntent.putExtra(phoneTypeKey, phoneType);
				} else {
					addContactIntent.putExtra(phoneTypeKey, phone2Label);
				}
				phoneNumberCount++;
			}
			final String phone3 = getString(R.string.Contact37689_phone3);
			if (!phone3.equals("")) {
				final String phone3Label = getString(R.string.Contact37689_phone3_label);
				phoneKey = nextPhoneKey(phoneKey);
				phoneTypeKey = nextPhoneTypeKey(phoneTypeKey);
				addContactIntent.putExtra(phoneKey,phone3);
				int phoneType = labelToPhoneType(phone3Label);
				if(phoneType != 0 ) {
					addContactIntent.putExtra(phoneTypeKey, phoneType);
				} else {
					addContactIntent.putExtra(phoneTypeKey, phone3Label);
				}
				phoneNumberCount++;
			}
			// The insert intent offers only three phone slots, so phone 4 is added only if fewer
			// than three earlier numbers were added, taking the next free slot. Example: with
			// phones 1 and 3 set, the count is 2 and phone 4 goes into TERTIARY_PHONE; with phones
			// 1 to 3 all set, phone 4 is left out.
			if(phoneNumberCount < 3) {
				final String phone4 = getString(R.string.Contact37689_phone4);
				if (!phone4.equals("")) {
					final String phone4Label = getString(R.string.Contact37689_phone4_label);
					phoneKey = nextPhoneKey(phoneKey);
					phoneTypeKey = nextPhoneTypeKey(phoneTypeKey);
					addContactIntent.putExtra(phoneKey,phone4);
					int phoneType = labelToPhoneType(phone4Label);
					if (phoneType != 0) {
						addContactIntent.putExtra(phoneTypeKey, phoneType);
					} else {
						addContactIntent.putExtra(phoneTypeKey, phone4Label);
					}
				}
			}
			final String email = getString(R.string.Contact37689_email);
			if (!email.equals("")) {
				addContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL,email);
				// The email is always stored as a work address.
				addContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,ContactsContract.CommonDataKinds.Email.TYPE_WORK);
			}

			final String address_text = getString(R.string.Contact37689_address_text);
			if (!address_text.equals("")) {
				// The HTML address is reduced to plain text, because the postal extra takes plain
				// text.
				addContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, Html.fromHtml(address_text).toString());
				addContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
			}

			// Devices without an app that handles the insert action throw
			// ActivityNotFoundException; a toast reports it instead of crashing.
			try {
                startActivity(addContactIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, R.string.contacts_app_not_available, Toast.LENGTH_SHORT).show();
            }

			// Returning true marks the item as handled, so the base class does not also process
			// it.
			return true;

		} else {

            // Any other item, such as toolbar navigation, falls through to the base class
            // handling.
            return super.onOptionsItemSelected(menuItem);

        }
    }

	@Override
	public void onDelayedAdLoad() {

		// The base handling runs first, then the content ad is shown in the same layout slot used
		// by onCreate.
		super.onDelayedAdLoad();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.showAd(this, adLayout, AdSettings.Placement.CONTENT);

    }

	/**
	 * These lifecycle overrides only call through to the base class and add no behavior of their
	 * own.
	 */
	protected void onStart(){
			
		super.onStart();
		
	}
	
	protected void onResume() {
		super.onResume();
   }
	protected void onPause() {
		super.onPause();
    }
	protected void onStop() {
	 	super.onStop();
    }
	protected void onDestroy() {
		super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
