/*
 * Shows chosen roles as tokens in a TokenCompleteTextView-based auto-complete field.
 * getViewForObject draws a chip labelled with each Role_Model's name, and defaultObject turns raw
 * typed text into a Role_Model.
 */
package com.s2s.skil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.s2s.skil.R;
import com.s2s.skil.model.Role_Model;
import com.tokenautocomplete.TokenCompleteTextView;

public class RoleCompletionView extends TokenCompleteTextView<Role_Model> {
    public RoleCompletionView(Context context) {
        super(context);
    }

    public RoleCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoleCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Role_Model person) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only so the inflated chip gets matching layout parameters;
        // attachToRoot false keeps it out of that parent.
        TokenTextView view = (TokenTextView) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        view.setText(person.getName());

        return view;
    }

    @Override
    protected Role_Model defaultObject(String completionText) {
        //Simple guess if we have an email or not; keep only the part before '@'
        int index = completionText.indexOf('@');
        // For "lead@team" the '@' is at index 4, so the role becomes "lead"; text with no '@' is
        // used whole.
        if (index == -1) {
            return new Role_Model(completionText);
        } else {
            return new Role_Model(completionText.substring(0, index));
        }
    }
}
