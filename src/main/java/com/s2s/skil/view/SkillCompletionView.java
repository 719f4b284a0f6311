/*
 * Shows chosen skills as tokens in a TokenCompleteTextView-based auto-complete field. The library
 * asks getViewForObject for a chip showing each Skill_Model's name, and asks defaultObject to
 * build a Skill_Model from raw typed text.
 */
package com.s2s.skil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.s2s.skil.R;
import com.s2s.skil.model.Skill_Model;
import com.tokenautocomplete.TokenCompleteTextView;

public class SkillCompletionView extends TokenCompleteTextView<Skill_Model> {
    public SkillCompletionView(Context context) {
        super(context);
    }

    public SkillCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkillCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Skill_Model person) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false lets the chip take the parent's layout
        // parameters without being added to it here.
        TokenTextView view = (TokenTextView) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        view.setText(person.getName());

        return view;
    }

    @Override
    protected Skill_Model defaultObject(String completionText) {
        //Simple guess if we have an email or not; keep only the part before '@'
        int index = completionText.indexOf('@');
        // For "java@x" the '@' is at index 4, so the skill is "java"; input such as "@x" gives an
        // empty name.
        if (index == -1) {
            return new Skill_Model(completionText);
        } else {
            return new Skill_Model(completionText.substring(0, index));
        }
    }
}
