/*
 * Binds CurrentMentor_Model entries to closedmentor_row items in a RecyclerView. MyView looks up
 * the row's text views once when it is created. onBindViewHolder sets the date, the comma-joined
 * skills, companies and roles, and the meeting type, and it wires row taps to the optional
 * EventListener through onItemViewClicked. The list passed to the constructor is the one read by
 * getItemCount and by each bind.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.model.CurrentMentor_Model;

import java.util.ArrayList;

public class ClosedUserAdapter extends RecyclerView.Adapter<ClosedUserAdapter.MyView> {

    private Context context;
    /**
     * Replaced by the constructor's argument, which is stored as-is rather than copied.
     */
    private ArrayList<CurrentMentor_Model> list = new ArrayList<>();
    /**
     * Stays null until setEventListener, so taps are dropped until then.
     */
    private EventListener mEventListener;


    public ClosedUserAdapter(Context context, ArrayList<CurrentMentor_Model> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Forwards a tap only when a listener exists.
     */
    private void onItemViewClicked(int position) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position);
        }
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as ClosedMentorAdapter, so the ids looked up in MyView must
        // exist in closedmentor_row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.closedmentor_row, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {

        holder.tv_date_time.setText(list.get(position).getDate());

        // Joins the skills so that only items before the last get a trailing ", ". For ["UI",
        // "QA", "Ops"] this gives "UI, QA, Ops", and an empty list leaves "".
        ArrayList<String> skill_array = new ArrayList<>();
        String skill = "";
        for (int i = 0; i < list.get(position).getSkill().size(); i++) {
            skill_array.add(list.get(position).getSkill().get(i));
        }
        for (int i = 0; i < skill_array.size(); i++) {
            if (i == (skill_array.size() - 1)) {
                skill = skill + skill_array.get(i);
            } else {
                skill = skill + skill_array.get(i) + ", ";
            }
        }
        holder.tv_skill_mentor.setText(skill);


        // Companies follow the same join.
        ArrayList<String> company_array = new ArrayList<>();
        String company = "";
        for (int i = 0; i < list.get(position).getCompany().size(); i++) {
            company_array.add(list.get(position).getCompany().get(i));
        }
        for (int i = 0; i < company_array.size(); i++) {
            if (i == (company_array.size() - 1)) {
                company = company + company_array.get(i);
            } else {
                company = company + company_array.get(i) + ", ";
            }
        }
        holder.tv_company_mentor.setText(company);


        // The joined roles are shown only after the meeting type is set; the two views are
        // separate, so the order does not change the result.
        ArrayList<String> role_array = new ArrayList<>();
        String role = "";
        for (int i = 0; i < list.get(position).getRole().size(); i++) {
            role_array.add(list.get(position).getRole().get(i));
        }
        for (int i = 0; i < role_array.size(); i++) {
            if (i == (role_array.size() - 1)) {
                role = role + role_array.get(i);
            } else {
                role = role + role_array.get(i) + ", ";
            }
        }

        // Null or "" clears the text, so a reused holder does not show the previous row's meeting
        // type.
        if (list.get(position).getMeetingType() != null && !list.get(position).getMeetingType().equals("")) {
            holder.tv_meeting_type.setText(list.get(position).getMeetingType());
        } else {
            holder.tv_meeting_type.setText("");
        }
        holder.tv_role_mentor.setText(role);


        // The listener is set again on every bind, so a recycled holder reports the position it
        // was most recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyView extends RecyclerView.ViewHolder {

        private TextView tv_date_time, tv_skill_mentor, tv_company_mentor, tv_role_mentor, tv_meeting_type;

        public MyView(View itemView) {
            super(itemView);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            tv_skill_mentor = itemView.findViewById(R.id.tv_skill_mentor);
            tv_company_mentor = itemView.findViewById(R.id.tv_company_mentor);
            tv_role_mentor = itemView.findViewById(R.id.tv_role_mentor);
            tv_meeting_type = itemView.findViewById(R.id.tv_meeting_types);

        }
    }

    /**
     * Host callback; onItemViewClicked is the method this adapter invokes, with the tapped
     * position.
     */
    public interface EventListener {
        void onItemViewClicked(int position);

        void onDeleteMember(int position);
    }
}
