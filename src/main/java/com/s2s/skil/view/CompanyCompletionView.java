/*
 * Shows chosen companies as tokens in an auto-complete text field built on TokenCompleteTextView.
 * The library calls getViewForObject to draw a chip for each Company_Model, and defaultObject to
 * make a Company_Model from raw typed text.
 */
package com.s2s.skil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.s2s.skil.R;
import com.s2s.skil.model.Company_Model;
import com.tokenautocomplete.TokenCompleteTextView;

public class CompanyCompletionView extends TokenCompleteTextView<Company_Model> {
    public CompanyCompletionView(Context context) {
        super(context);
    }

    public CompanyCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Company_Model person) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against the parent with attachToRoot false gives the chip the parent's layout
        // parameters without adding it to that parent.
        TokenTextView view = (TokenTextView) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        view.setText(person.getName());

        return view;
    }

    @Override
    protected Company_Model defaultObject(String completionText) {
        //Simple guess if we have an email or not; keep only the part before '@'
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new Company_Model(completionText);
        } else {
            return new Company_Model(completionText.substring(0, index));
        }
    }
}
