/*
 * Opens My Agenda by inflating its layout into the base activity's root container, placing a
 * single MyAgendaListFragment in it and connecting that fragment to the sliding panel.
 */
package me.welretor.ui.agenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import me.welretor.R;
import me.welretor.activity.BaseFragmentActivity;
import me.welretor.views.MyAgendaSlidingUpPanelView;

/**
 * Hosts My Agenda in a panel that slides up; each slide-up tells the fragment.
 */
public class MyAgendaActivity extends BaseFragmentActivity {

    public static Intent createMyAgendaActivityIntent(Context context) {
        return new Intent(context, MyAgendaActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.my_agenda_activity, (ViewGroup) findViewById(R.id.root_container));
        setTitle(R.string.my_agenda_title);
        // After a recreation the fragment manager has already restored the fragment, so a new one
        // is added only when none is found; in either case the panel gets the current instance as
        // its listener.
        MyAgendaListFragment fragment = (MyAgendaListFragment) getSupportFragmentManager().findFragmentById(R.id.my_agenda_container);
        if (fragment == null) {
            fragment = new MyAgendaListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.my_agenda_container, fragment).commit();
        }
        ((MyAgendaSlidingUpPanelView) findViewById(R.id.my_agenda_panel)).setFragmentListener(fragment);
    }
}
