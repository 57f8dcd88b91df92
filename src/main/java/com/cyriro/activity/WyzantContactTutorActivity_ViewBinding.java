/*
 * Binds the tutor contact form by looking up a toolbar, four text inputs and a contact button in a
 * root view and storing them on the activity. The zip code field forwards editor actions to
 * onZipCodeEntered, and the button forwards debounced clicks to onButtonClicked. unbind nulls
 * every field, detaches both listeners, and throws if called twice.
 */
package com.cyriro.activity;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class WyzantContactTutorActivity_ViewBinding implements Unbinder {
	private WyzantContactTutorActivity target;

	/**
	 * Held as a plain View, so both registering and clearing the editor listener cast it back to
	 * TextView.
	 */
	private View viewZipCodeEditText;
	private View viewContactButton;

	public WyzantContactTutorActivity_ViewBinding(final WyzantContactTutorActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.first_name_edit_text, "field 'firstNameEditText'", EditText.class);
        target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.last_name_edit_text, "field 'lastNameEditText'", EditText.class);
        target.emailAddressEditText = Utils.findRequiredViewAsType(source, R.id.email_address_edit_text, "field 'emailAddressEditText'", EditText.class);
		// The lookup message names both the field and the handler because one missing id breaks
		// both.
		View view = Utils.findRequiredView(source, R.id.zip_code_edit_text, "field 'zipCodeEditText' and method 'onZipCodeEntered'");
		target.zipCodeEditText = Utils.castView(view, R.id.zip_code_edit_text, "field 'zipCodeEditText'", EditText.class);
		viewZipCodeEditText = view;
		((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				return target.onZipCodeEntered();
			}
		});
		view = Utils.findRequiredView(source, R.id.contact_button, "field 'button' and method 'onButtonClicked'");
		// castView throws if the view under contact_button is not a Button.
		target.button = Utils.castView(view, R.id.contact_button, "field 'button'", Button.class);
		viewContactButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
			public void doClick(View view) {
				target.onButtonClicked();
			}
		});
	}

	@Override
	public void unbind() {
		WyzantContactTutorActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.firstNameEditText = null;
        target.lastNameEditText = null;
        target.emailAddressEditText = null;
		target.zipCodeEditText = null;
		target.button = null;

		((TextView) viewZipCodeEditText).setOnEditorActionListener(null);
		viewZipCodeEditText = null;
		viewContactButton.setOnClickListener(null);
		viewContactButton = null;
	}
}
