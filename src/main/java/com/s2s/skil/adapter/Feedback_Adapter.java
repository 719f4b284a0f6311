/*
 * Turns a list of feedback entries into RecyclerView rows, each showing a time text and three
 * comma-joined lists of skills, companies and roles. onCreateViewHolder inflates feedback_row, and
 * MyView looks up its four TextViews once. onBindViewHolder then fills those views from the entry
 * at the given position and hooks a row tap to the private onItemViewClicked. That method forwards
 * the tap to the EventListener set through setEventListener, and drops the tap while none is set.
 * The adapter keeps the caller's list reference, so the item count and contents follow that list.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.model.Feedback_Model;

import java.util.ArrayList;

public class Feedback_Adapter extends RecyclerView.Adapter<Feedback_Adapter.MyView> {

    /**
     * The empty default is replaced by the constructor argument; a null list passed in makes
     * getItemCount throw NullPointerException.
     */
    private ArrayList<Feedback_Model> feedback_list = new ArrayList<>();
    private Context context;
    /**
     * Null until setEventListener is called; taps before then are ignored.
     */
    private EventListener mEventListener;


    public Feedback_Adapter(Context context, ArrayList<Feedback_Model> feedback_list) {
        this.context = context;
        this.feedback_list = feedback_list;
    }

    private void onItemViewClicked(int position) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position);
        }
    }

    public interface EventListener {
        void onItemViewClicked(int pos);

        void onDeleteMember(int pos);
    }

    public EventListener getEventListener() {
        return mEventListener;
    }


    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params of the row's root apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_row, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        // An empty day_time, like an empty list below, clears the text that a reused row held.
        if (!feedback_list.get(position).getDay_time().equals("")) {
            holder.tv_feedback_time.setText(feedback_list.get(position).getDay_time());
        } else {
            holder.tv_feedback_time.setText("");
        }
        // Every item but the last gets ", " appended, so [Java, SQL] gives "Java, SQL".
        if (feedback_list.get(position).getSkills().size() != 0) {
            ArrayList<String> skill_array = new ArrayList<>();
            String skill_string = "";
            // Copies each skill into skill_array in order; the join below reads only this copy.
            for (int k = 0; k < feedback_list.get(position).getSkills().size(); k++) {
                skill_array.add(feedback_list.get(position).getSkills().get(k));
            }
            for (int k = 0; k < skill_array.size(); k++) {
                // k reaches size - 1 only on the last item, which gets no separator, so a single
                // skill [Java] gives just "Java".
                if (k == skill_array.size() - 1) {
                    skill_string += skill_array.get(k);
                } else {
                    skill_string += skill_array.get(k)+", ";
                }
            }
            holder.tv_feedback_skills.setText(skill_string);
        } else {
            holder.tv_feedback_skills.setText("");
        }

        // Companies use the same joining rule: [A, B, C] gives "A, B, C".
        if (feedback_list.get(position).getCompanies().size() != 0) {

            ArrayList<String> companys_array = new ArrayList<>();
            String company_string = "";
            for (int k = 0; k < feedback_list.get(position).getCompanies().size(); k++) {
                companys_array.add(feedback_list.get(position).getCompanies().get(k));
            }
            for (int k = 0; k < companys_array.size(); k++) {
                if (k == companys_array.size() - 1) {
                    company_string += companys_array.get(k);
                } else {
                    company_string += companys_array.get(k)+", ";
                }
            }
            holder.tv_feedback_companys.setText(company_string);
        } else {
            holder.tv_feedback_companys.setText("");
        }

        // Roles use the same rule.
        if (feedback_list.get(position).getRoles().size() != 0) {
            ArrayList<String> roles_array = new ArrayList<>();
            String role_string = "";
            for (int k = 0; k < feedback_list.get(position).getRoles().size(); k++) {
                roles_array.add(feedback_list.get(position).getRoles().get(k));
            }
            for (int k = 0; k < roles_array.size(); k++) {
                if (k == roles_array.size() - 1) {
                    role_string += roles_array.get(k);
                } else {
                    role_string += roles_array.get(k)+", ";
                }
            }
            holder.tv_feedback_roles.setText(role_string);
        } else {
            holder.tv_feedback_roles.setText("");
        }
        // Each bind sets a new listener holding this bind's position, so a reused row reports the
        // item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the held list, so the caller must notify the adapter after changing it.
        return feedback_list.size();
    }

    /**
     * Holds the four TextViews found once per inflated row, so binds do not search the view tree
     * again.
     */
    public class MyView extends RecyclerView.ViewHolder {

        TextView tv_feedback_time,tv_feedback_skills,tv_feedback_companys,tv_feedback_roles;


        public MyView(View itemView) {
            super(itemView);

            tv_feedback_time = (TextView) itemView.findViewById(R.id.tv_feedback_time);
            tv_feedback_skills = (TextView) itemView.findViewById(R.id.tv_feedback_skills);
            tv_feedback_companys = (TextView) itemView.findViewById(R.id.tv_feedback_companys);
            tv_feedback_roles = (TextView) itemView.findViewById(R.id.tv_feedback_roles);
        }
    }

}
