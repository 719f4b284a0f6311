/*
 * Lists meeting type labels, each with a checkbox, and gathers the checked labels in mentorList,
 * which getMentorList hands to the caller. A bind sets the checkbox from whether its label is in
 * mentorList. The checkbox listener, attached once per holder, adds or removes the label text
 * shown at that moment.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.activity.MentorMeetingTypeActivity;

import java.util.ArrayList;
import java.util.List;

public class MeetingTypeAdapter extends RecyclerView.Adapter<MeetingTypeAdapter.ViewHolder> {
    private List<String> filterList;
    /**
     * Holds each checked label once; getMentorList returns this same list, so the caller sees
     * later changes.
     */
    ArrayList<String> mentorList=new ArrayList<>();

    private Context context;


    /**
     * The labels list is kept by reference, and its order fixes the row positions.
     */
    public MeetingTypeAdapter(MentorMeetingTypeActivity context, List<String> types) {
        this.filterList = types;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_meeting_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The label must be set before setChecked below, because setChecked can fire the listener,
        // which reads the label text; the other order would add or remove the previous label.
        holder.meetingtype_tv.setText(filterList.get(position));
        // A reused holder shows whether its new label is selected.
        holder.selectionState.setChecked(mentorList.contains(filterList.get(position)));
        holder.selectionState.setTag(filterList.get(position));
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView meetingtype_tv;
        public CheckBox selectionState;
        public ViewHolder(final View view) {
            super(view);
            meetingtype_tv = (TextView) view.findViewById(R.id.meetingtype_tv);
            selectionState = (CheckBox) view.findViewById(R.id.check_id);

            view.setOnClickListener(this);

            // Reads the label from meetingtype_tv when the state changes rather than capturing it,
            // so it follows whatever label the holder is bound to.
            selectionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked){
                        // Rebinding a selected label checks it again; it is kept once.
                        if (!mentorList.contains(meetingtype_tv.getText().toString())) {
                            mentorList.add(meetingtype_tv.getText().toString());
                        }
                    }
                    else {
                        // ArrayList.remove by value drops the one stored copy and does nothing if
                        // the label is absent.
                        mentorList.remove(meetingtype_tv.getText().toString());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
        }

    }

    public ArrayList<String> getMentorList() {
        return mentorList;
    }
}
