/*
 * Runs a two-step flow for blocking one visitor. The first fragment is shown at start, and a
 * toolbar action labelled Next replaces it with a summary fragment and relabels itself Block.
 * Pressing Block sends the choices to the presenter as JSON. The block options sit in public
 * static fields, so they outlive any one activity, and every exit path here resets them to
 * forever, 0 and empty. The visit arrives as JSON under the "data" extra and supplies the session
 * and subscriber IDs. Back from the summary returns to the first step, and back from the first
 * step leaves.
 */
package com.minomex.www.carchat.UI.Visitor;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minomex.www.carchat.Adapters.VisitAdapter.VisitItems;
import com.minomex.www.carchat.CoreP.VisitorInfo.BlockVisitorPresenter;
import com.minomex.www.carchat.CoreP.VisitorInfo.IBlockVisitorView;
import com.minomex.www.carchat.Enum._BlockType;
import com.minomex.www.carchat.Fragment_Activity.BlockVisit1Fragment;
import com.minomex.www.carchat.Fragment_Activity.BlockVisit2Fragment;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Types.VisitorBlockParams;
import com.minomex.www.carchat.UI.BaseActivity;
import com.google.gson.Gson;

public class BlockVisitorActivity extends BaseActivity implements IBlockVisitorView {
    @BindView(R.id.toolbar_layout)
    Toolbar mToolbar;

    /**
     * Titles the toolbar action switches between; onOptionsItemSelected compares the current title
     * lowercased against "next" and "block", so these strings must keep those spellings.
     */
    private String title = "Block Visitor";
    private String isNext = "Next";
    private String isBlock = "Block";

    private Menu menu;
    private Fragment fragment;
    private BlockVisitorPresenter presenter;
    private VisitItems visitData;
    private VisitorBlockParams params;
    /**
     * Set only by loadVisitScreen, so that a back press after a completed block skips the step
     * logic.
     */
    private boolean shouldBackToVisit;


    /**
     * Shared block options, read by setParam and showNextFragment; their defaults equal the values
     * restored on exit.
     */
    public static boolean isForeverBlock = true;
    public static int duration = 0; //as day
    public static String comment = "";
    /**
     * True while the summary step is shown; updateMenuTitles uses it to pick the action label.
     */
    private boolean isNextApply = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_visitor);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(title);
        // The first step is attached before the extras are read. Without a "data" extra, visitData
        // stays null.
        loadInitFrag();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("data");
            visitData = new Gson().fromJson(data, VisitItems.class);
        }
        params = new VisitorBlockParams();
        presenter = new BlockVisitorPresenter(this);
    }

    private void loadInitFrag() {
        fragment = new BlockVisit1Fragment();
        FragmentManager manager = this.getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // replace keeps exactly one fragment in the holder and nothing goes on the back stack, so
        // onBackPressed handles returning between steps itself.
        ft.replace(R.id.fragment_holder, fragment, "Next_type");
        ft.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_next, menu);
        // Kept so updateMenuTitles can relabel the action later; relabelling needs this callback
        // to have run first.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.block_visitor_next:
                if (item.getTitle().toString().toLowerCase().equals("next")) {
                    // A blank or whitespace-only comment blocks the move to the summary and only
                    // shows a toast.
                    if (comment.trim().equals("")) {
                        showMessage("Please enter comment");
                        break;
                    } else {
                        // The flag is set before updateMenuTitles so the label flips to Block.
                        isNextApply = true;
                        showNextFragment();
                        updateMenuTitles();
                    }
                } else if (item.getTitle().toString().toLowerCase().equals("block")) {
                    //blocked
                    setParam();

                    // Loading and result messages come back through the IBlockVisitorView methods
                    // below.
                    presenter.blockVisitor(new Gson().toJson(params));
                }
                break;

        }
        return true;
    }

    /**
     * Maps the static options onto params. For example, isForeverBlock false with duration 7 gives
     * blockDurationDays and 7, while forever always sends duration 0.
     */
    private void setParam() {
        if (isForeverBlock) {
            params.blockType = _BlockType.blockForever;
            params.duration = 0;
        } else {
            params.blockType = _BlockType.blockDurationDays;
            params.duration = duration;
        }
        params.sessionID = visitData.sessionID;
        params.subscriberID = visitData.subscriberID;
        params.comments = comment;
    }

    private void updateMenuTitles() {
        MenuItem nextMenuItem = menu.findItem(R.id.block_visitor_next);

        if (isNextApply) {
            nextMenuItem.setTitle(isBlock);
        } else {
            nextMenuItem.setTitle(isNext);
        }
    }

    private void showNextFragment() {

        fragment = new BlockVisit2Fragment();
        Bundle bundle = new Bundle();

        if (visitData != null) {
            bundle.putString("visitorName", visitData.visitorName);
            bundle.putString("IP", visitData.ip);
            bundle.putString("location", visitData.address);
            // The block type label is fixed and does not depend on any option.
            bundle.putString("blockType", "Block By IP");
        }

        if (isForeverBlock) {
            bundle.putString("duration", "Forever");
        } else {
            // For example, duration 3 is shown as "3 day(s)".
            bundle.putString("duration", String.valueOf(duration) + " day(s)");
        }

        bundle.putString("comment", comment);
        fragment.setArguments(bundle);

        FragmentManager manager = this.getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fragment_holder, fragment, "Block_Type");
        ft.commit();

    }

    @Override
    public void onBackPressed() {
        if (!shouldBackToVisit) {
            Fragment fragment = getFragmentManager().findFragmentByTag("Block_Type");
            // The summary step is visible, so back returns to a fresh first-step fragment and
            // relabels the action Next. The static options are kept.
            if (fragment != null && fragment.isVisible()) {
                isNextApply = false;
                updateMenuTitles();
                loadInitFrag();
            } else {
                // The static fields would otherwise carry this visit's choices into the next time
                // the screen opens.
                isForeverBlock = true;
                duration = 0;
                comment = "";
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading(String loading) {
        showProgress(loading);
    }

    @Override
    public void showMessage(String message) {
        showToastShortTime(message);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void loadVisitScreen() {
        // Resets the shared options and finishes; the flag makes any further back press go
        // straight to the default behaviour.
        shouldBackToVisit = true;
        isForeverBlock = true;
        duration = 0;
        comment = "";
        finish();
    }
}
