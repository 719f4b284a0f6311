package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;

import java.util.Map;

/**
 * Stand-in for the support-chat SDK's chat screen. The chat is a hosted service that can't be
 * had here, so this plain screen shows the department and one field per pre-chat entry.
 */
public class ZopimChatActivity extends Activity {

    public static final String EXTRA_DEPARTMENT = "department";
    private static ZopimChat.SessionConfig config;

    public static void startActivity(Context context, ZopimChat.SessionConfig sessionConfig) {
        config = sessionConfig;
        Intent intent = new Intent(context, ZopimChatActivity.class);
        intent.putExtra(EXTRA_DEPARTMENT, sessionConfig.getDepartment());
        context.startActivity(intent);
    }

    /**
     * The SDK's screen connects to the hosted chat. This screen sends and receives nothing: it
     * shows only the department and one empty input per pre-chat field, with an asterisk on
     * required ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Support chat: " + getIntent().getStringExtra(EXTRA_DEPARTMENT));
        layout.addView(title);
        if (config != null && config.getPreChatForm() != null) {
            for (Map.Entry<String, PreChatForm.Field> field : config.getPreChatForm().getFields().entrySet()) {
                EditText input = new EditText(this);
                input.setHint(field.getKey() + (field.getValue() == PreChatForm.Field.REQUIRED ? " *" : ""));
                layout.addView(input);
            }
        }
        setContentView(layout);
    }
}
