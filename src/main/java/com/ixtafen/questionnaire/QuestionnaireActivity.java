/*
 * Screen that shows a questionnaire in a vertical RecyclerView through QuestionAdapter. The
 * questionnaire comes from the saved instance state when present, otherwise from the
 * "questionnaire" intent extra. The adapter's current copy is saved back so answers survive
 * recreation. Back presses and the close view both ask for confirmation through ExitDialog, and
 * only its callback finishes the activity; the adapter gets its own callback that finishes without
 * asking.
 */
package com.ixtafen.questionnaire;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.questionnaire.adapter.QuestionAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.dialog.ExitDialog;

public final class QuestionnaireActivity extends AppCompatActivity implements View.OnClickListener {

    public QuestionAdapter adapter;

    /**
     * A new ExitDialog is created and shown on every call, so each back press or close click shows
     * a fresh one.
     */
    public final void showExitDialog() {
        ExitDialog exitDialog = new ExitDialog(this);
        final class ExitDialogCallback extends Lambda<Unit> implements Function0<Unit> {
            ExitDialogCallback() {
                super(0);
            }

            @Override
            public Unit invoke() {
                finishActivity();
                return Unit.INSTANCE;
            }

            private final void finishActivity() {
                QuestionnaireActivity.this.finish();
            }
        }
        exitDialog.setExitCallback(new ExitDialogCallback());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        exitDialog.show(supportFragmentManager);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        // The activity itself is the click listener, so a tap on the close view goes through the
        // same confirmation as back.
        findViewById(R.id.close).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        final class CloseCallback extends Lambda<Unit> implements Function0<Unit> {
            CloseCallback() {
                super(0);
            }

            @Override
            public Unit invoke() {
                finishActivity();
                return Unit.INSTANCE;
            }

            private final void finishActivity() {
                QuestionnaireActivity.this.finish();
            }
        }
        // The adapter's callback closes the screen directly, without the exit confirmation.
        this.adapter = new QuestionAdapter(recyclerView, new CloseCallback());
        recyclerView.setAdapter(this.adapter);
        // Saved state wins over the intent extra, and the method returns after applying it; with
        // neither present, updateQuestionnaire is never called.
        if (savedInstanceState != null) {
            Questionnaire questionnaire = savedInstanceState.getParcelable("questionnaire");
            if (questionnaire != null) {
                ((QuestionAdapter)adapter).updateQuestionnaire(questionnaire);
                return;
            }
        }
        Questionnaire questionnaire2 = getIntent().getParcelableExtra("questionnaire");
        if (questionnaire2 == null) {
            return;
        }
        ((QuestionAdapter)adapter).updateQuestionnaire(questionnaire2);
    }

    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // Stores the adapter's current questionnaire under the key that onCreate and
        // onRestoreInstanceState read back.
        outState.putParcelable("questionnaire", ((QuestionAdapter)adapter).getQuestionnaire());
    }

    /**
     * Runs after onCreate has already applied the same saved questionnaire, so the adapter
     * receives it a second time; a missing entry leaves the adapter unchanged.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        Questionnaire questionnaire = savedInstanceState.getParcelable("questionnaire");
        if (questionnaire == null) {
            return;
        }
        ((QuestionAdapter)adapter).updateQuestionnaire(questionnaire);
    }
}
