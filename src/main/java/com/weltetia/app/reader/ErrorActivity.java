package com.weltetia.app.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.AppSettings;
import com.weltetia.app.reader.util.CacheUtil;
import com.weltetia.app.reader.util.FileStorage;
import com.weltetia.app.reader.util.SubPartnerEncoder;
import com.weltetia.app.reader.util.concurrent.ThreadPool;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.json.JSONObject;

/**
 * Crash screen that gets the error text, user name and serialized exception through the intent.
 * Every way out ends in restartOrExit, which ends the process.
 */
public class ErrorActivity extends MyActivity implements View.OnClickListener
{

    private Button submitButton;

    private Button cancelButton;

    private TextView messageView;

    private CheckBox restartCheckBox;

    /**
     * Mirrors the restart checkbox. RestartCheckListener writes it and restartOrExit reads it.
     */
    boolean restartOnExit = true;

    private final boolean restartByDefault = true;

    private EditText reportInput;

    private String errorText;

    private String userName;

    Throwable throwable;

    /**
     * When set, the next onResume runs restartOrExit once.
     */
    boolean pendingResumeAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate and setContentView so the window starts with the keyboard
        // hidden and resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_error_activity);

        Intent intent = this.getIntent();
        userName = intent.getStringExtra("user");
        errorText = intent.getStringExtra("error");
        // Null if the extra is absent. ErrorReportTask passes it on unchanged.
        throwable = (Throwable)intent.getSerializableExtra("exception");

        messageView = (TextView)findViewById(R.id.textView_msg_error);
        submitButton = (Button)findViewById(R.id.button_submit_error);
        cancelButton = (Button)findViewById(R.id.button_cancel_error);
        restartCheckBox = (CheckBox)findViewById(R.id.checkBox_restart_error);
        reportInput = (EditText)findViewById(R.id.editText_text_error);

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The checkbox starts from restartOnExit, which is true, so restart is the default choice.
        restartCheckBox.setChecked(restartOnExit);
        restartCheckBox.setOnCheckedChangeListener(new RestartCheckListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(pendingResumeAction)
        {
            // Cleared before the call so a later resume does not run it again.
            pendingResumeAction = false;
            restartOrExit();
        }
    }

    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.button_submit_error:
            {
                // Replaces errorText with the login name, the typed report and the version code,
                // followed by the original text.
                errorText = "username: " + LoginSession.getInstance().userName + "  ||userReport: "
                        + reportInput.getText().toString()
                        + "|| version code: " + SubPartnerEncoder.getVersionCode() + " ||" + errorText;
                try
                {
                    JSONObject json = new JSONObject();
                    // Capped at 8000 characters. For example, a 9500-character text keeps only its
                    // first 8000.
                    if(errorText.length() > 8000)
                    {
                        errorText = errorText.substring(0, 8000);
                    }
                    json.put("exception", errorText);
                    json.put("event", "click");
                    json.put("eventSource", "button1");
                    // Reporting and exiting run on TaskRunner. The toast in finally shows in every
                    // case, even if building the JSON throws.
                    ThreadPool.getInstance().schedule(new ErrorReportTask(this, json.toString()), 0);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if(restartOnExit)
                        ToastUtil.show(getString(R.string.app_error_tag_restart));
                    else
                        ToastUtil.show(getString(R.string.app_error_tag_close));
                }
                break;
            }
            case R.id.button_cancel_error:
            {
                // Cancel still writes the crash log before exiting.
                saveErrorLog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Ends the process. Nothing placed after a call to this can be relied on to run.
     */
    private static void killApp()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Writes errorText to crash.log on external storage, replacing any earlier file. It then
     * always calls restartOrExit, even when there is no card or the write fails.
     */
    private void saveErrorLog()
    {
        if(CacheUtil.hasExternalStorage())
        {
            FileStorage fs = new FileStorage(FileStorage.TYPE_EXTERNAL);
            fs.setFileName("crash.log");
            File file = new File(fs.getFullPath());
            if(file.exists())
            {
                file.delete();
                new File(fs.getFullPath());
            }

            String toSaveString = fs.getFullPath();
            String content = errorText;

            try
            {
                String filePathString = toSaveString.toString();
                File filePath = new File(filePathString);
                // 如果文件不存在，则创新一个新文件
                if(!filePath.exists())
                    filePath.createNewFile();

                // FileWriter without append truncates the file, so only the latest crash is kept.
                FileWriter fw = new FileWriter(filePath);
                PrintWriter pw = new PrintWriter(fw);
                pw.println(content);
                fw.close();
            }
            catch(Exception e)
            {
                System.out.println("新建文件操作出错");

                e.printStackTrace();
            }
        }
        this.restartOrExit();
    }

    final void restartOrExit()
    {
        // A null checkbox forces a plain exit whatever restartOnExit holds.
        boolean restart = restartCheckBox == null ? false : restartOnExit;
        if(restart)
        {
            // The launch screen is started before killApp, since nothing after that call runs.
            Intent i = new Intent(this, LunchActivity.class);
            startActivity(i);
            killApp();
        }
        else
        {
            killApp();
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back saves the log and exits. Returning false leaves the key unhandled here.
        if(KeyEvent.KEYCODE_BACK == keyCode)
        {
            this.saveErrorLog();
        }
        return false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Destroying this screen also ends the whole app through MyApplication.exitApp.
        MyApplication.exitApp();
    }

}
