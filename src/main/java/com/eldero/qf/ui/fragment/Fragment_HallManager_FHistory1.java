/*
 * Displays one of three text entries held in static fields of Activity_HallManager_FamilyHistory,
 * chosen by an item number given at construction. newInstance stores that number in the arguments
 * bundle so onCreate can restore it. onCreateView builds the view only once. onResume reloads the
 * text every time the fragment comes back, and shows a placeholder message when the chosen entry
 * is empty.
 */
package com.eldero.qf.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_HallManager_FamilyHistory;

import java.util.List;

import org.json.JSONException;

public class Fragment_HallManager_FHistory1 extends BaseFragment {

    private final static String KEY = "Fragment_HallManager_FHistory1";
    /**
     * Static, so every instance shares it and each newInstance call overwrites it. It only fills
     * the text view until onResume replaces it.
     */
    private static String strContent;

    private View view;
    private TextView tvContent;
    /** 1 家族起源, 2 家训, 3 大事记: which strItem of the activity this tab shows */
    private int item = 1;

    public static Fragment_HallManager_FHistory1 newInstance(String Content) {
        return newInstance(Content, 1);
    }

    public static Fragment_HallManager_FHistory1 newInstance(String Content, int item) {
        Fragment_HallManager_FHistory1 f = new Fragment_HallManager_FHistory1();
        f.strContent = Content;
        f.item = item;
        Bundle args = new Bundle();
        // Kept in the arguments so that onCreate can restore the number when the system recreates
        // the fragment; otherwise the field would fall back to 1.
        args.putInt(KEY + "_item", item);
        f.setArguments(args);
        return f;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            item = args.getInt(KEY + "_item", item);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated once and reused. A cached view may still be attached to an earlier
        // container, so it is detached before it is returned.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_hallmanager_fhistory,
                    null);

            tvContent = (TextView) view
                    .findViewById(R.id.tv_hallmanager_fhistory_content);
            tvContent.setText(strContent);
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void onResume() {
        super.onResume();

        // Any item other than 2 or 3 falls back to strItem1, so item 3 reads strItem3 while 0 or 4
        // read strItem1.
        String strItem = item == 2 ? Activity_HallManager_FamilyHistory.strItem2
                : item == 3 ? Activity_HallManager_FamilyHistory.strItem3 : Activity_HallManager_FamilyHistory.strItem1;
        // Null or empty hides the text view and shows the no-content string through setViewText;
        // otherwise that message is hidden.
        if (strItem == null || strItem.equals("")) {
            tvContent.setVisibility(View.GONE);
            setViewText(view, R.string.fhistory_no_content);
        } else {
            setViewTextGone(view);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(strItem);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public <T> void reshDownToFragmentView(List<T> t) {

    }

    @Override
    public <T> void reshUpToFragmentView(List<T> t) {

    }
}
