/*
 * Task list screen: it loads every stored task from the database and shows them through
 * UploadAdapter, or shows an empty placeholder when there are none. If MyApp's station data is
 * missing, it restarts from the splash screen and finishes instead. Tapping a row toggles that
 * task's expanded state, and the adapter is detached on destroy.
 */
package com.galrazo.cn.tipoff.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.Task;
import com.galrazo.cn.tipoff.adapter.UploadAdapter;

import java.util.ArrayList;

public class TipOffTaskActivity extends Activity
{

    private ImageButton backButton;
    private ListView taskList;
    ArrayList<Task> tasks;
    private LinearLayout emptyLayout;
    UploadAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Null station data is treated as lost app state. The splash screen is started with
        // CLEAR_TOP, and this activity finishes without building any views.
        if (MyApp.userStations == null || MyApp.stationViews == null)
        {
            // 应该重新启动
            Intent intent = new Intent(this, SplashScreenStart.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.tipOffTask);
            // loadTasks must run before initViews, because initViews chooses between the list and
            // the empty layout based on tasks.
            loadTasks();
            initViews();
            bindListeners();
        }


    }

    private void initViews()
    {
        backButton = (ImageButton) findViewById(R.id.backButton);
        taskList = (ListView) findViewById(R.id.taskList);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);

        // 初始化数据
        if (tasks == null || tasks.isEmpty())
        {
            taskList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else
        {
            taskList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The adapter and the item click listener are created only when there are tasks, so
            // adapter stays null on an empty list.
            adapter = new UploadAdapter(this, taskList, tasks);
            taskList.setAdapter(adapter);
            taskList.setOnItemClickListener(new TaskItemClickListener(this));
        }
    }

    private void loadTasks()
    {
        Intent intent = getIntent();
        Task dt = (Task) intent.getSerializableExtra("task");

        // 加载所有提交信息到列表
        tasks = queryTasks();
    }


    private void bindListeners()
    {
        backButton.setOnClickListener(new BackClickListener(this));
    }

    private ArrayList<Task> queryTasks()
    {
        // The database is opened only for this query and closed before the list is returned.
        AppDatabase db = new AppDatabase(this);
        ArrayList<Task> tasks = db.getTasks();
        db.closeDatabase();
        return tasks;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // adapter is null after the restart branch or when the list was empty. Only a real adapter
        // is detached.
        if (adapter == null)
        {
            finish();
        } else
        {
            adapter.detach();
        }
    }

}
