/*
 * Row click handler for the task list. It toggles the expanded flag of the task at the clicked
 * position and makes the adapter redraw, so the row opens or collapses.
 */
package com.galrazo.cn.tipoff.app;

import android.view.View;
import android.widget.AdapterView;

import com.galrazo.cn.database.Task;

class TaskItemClickListener implements
    AdapterView.OnItemClickListener {

        final TipOffTaskActivity activity;

        TaskItemClickListener(TipOffTaskActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes activity.tasks directly, so this list must be the same one the
                // adapter was built with.
                Task task = activity.tasks.get(position);
                if (task.expanded) {
                        task.expanded = false;
                } else {
                        task.expanded = true;
                }
                activity.adapter.notifyDataSetChanged();
        }
}
