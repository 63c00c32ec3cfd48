/*
 * Shows the user's favourited items as an agenda list beneath a card of suggested sessions,
 * reusing the parent fragment's list view and loader for the favourites. Recommendations are
 * fetched when the activity is created and again on each slide-up of the panel. The callback fills
 * mAlgorithmIdMap with ids that are not already favourites and restarts a second loader, whose
 * onCreateLoader reads that map's keys. onLoadFinished sends that loader's cursor to the card and
 * passes every other loader to the parent. A button copies the loaded favourites to the calendar.
 */
package me.welretor.ui.agenda;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welretor.R;
import me.welretor.analytics.MetricBuilder;
import me.welretor.api.ServerApi;
import me.welretor.api.impl.base.ApiResponse;
import me.welretor.api.model.v2.recommendations.Recommendation;
import me.welretor.api.network.NetworkRequestCallBack;
import me.welretor.api.services.ResponseException;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.cloudconfig.CloudConfigSetting;
import me.welretor.db.tables.ItemTable;
import me.welretor.ui.cards.SessionRecommendationCard;
import me.welretor.ui.itemlists.UtilCursor;
import me.welretor.util.CloudConfigFileManager;
import me.welretor.util.DDLog;
import me.welretor.views.ColoredButton;
import me.welretor.views.MyAgendaSlidingUpPanelView;

public class MyAgendaListFragment extends AgendaDayListFragment  implements View.OnClickListener, MyAgendaSlidingUpPanelView.FragmentListener
{

	/**
	 * Loader id for the recommendation query. The favourites list uses AGENDA_LOADER in onCreateLoader.
	 */
	private static final int RECOMMENDED_SESSIONS_LOADERS = 1;
	private AgendaCursorAdapter mRecommendationCursorAdapter;
	private ColoredButton mListTaskButton;
	/**
	 * Maps each recommended session id to its algorithm id. The keys drive the recommendation
	 * query, and the whole map is handed to the card so that each session keeps its algorithm id.
	 */
	private Map<String, Integer> mAlgorithmIdMap = new HashMap<String, Integer>();
	private SessionRecommendationCard mSessionRecommendationView;
	private TextView mSuggestedSessionHeader;



	@Override
	public void onSlidingUp()
	{
		triggerDataSync();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.my_agenda_view, container, false);

		mSessionRecommendationView = (SessionRecommendationCard) root.findViewById(R.id.session_rec_view);
		mSuggestedSessionHeader = (TextView) root.findViewById(R.id.suggested_session_header);
		mListTaskButton = (ColoredButton) root.findViewById(R.id.list_task_button);
		mListTaskButton.setOnClickListener(this);

		mSessionRecommendationView.setCardElevation(0);

		// The parent's list is created after this layout and appended to my_agenda_root_layout, so
		// it sits below the suggestion header and card.
		View agendaList = super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout rootLayout = (LinearLayout)root.findViewById(R.id.my_agenda_root_layout);
		rootLayout.addView(agendaList);
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mRecommendationCursorAdapter = createCursorAdapter();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		CursorLoader cursorLoader = null;
		
		// favorite items list loader
		if (id == AGENDA_LOADER)
		{
			List<String> favoriteItems = UserContextCacheImpl.getInstance().getFavoriteItemIds();
			
			// The sort's case expression gives 1 for a null start_date and 0 otherwise, so undated
			// items come last. The rest are ordered by start, then end, then localized name.
			cursorLoader = new CursorLoader(getActivity(),ItemTable.buildAgendaItemListUri(favoriteItems),
					UtilCursor.IAgendaQuery.PROJECTION,
					null, null,"case when start_date is  null then 1 else 0 end , start_date , end_date , items.name COLLATE LOCALIZED");
		}
		else if (id == RECOMMENDED_SESSIONS_LOADERS)
		{
			List<String> recommendedSessionIds = new ArrayList<String>();
			// HashMap keys have no order. The SQL sort, not the map, decides the card's order.
			recommendedSessionIds.addAll(mAlgorithmIdMap.keySet());

			cursorLoader = new CursorLoader(getActivity(), ItemTable.buildAgendaItemListUri(recommendedSessionIds),
					UtilCursor.IAgendaQuery.PROJECTION, null, null,
					"case when start_date is  null then 1 else 0 end , start_date , end_date , items.name COLLATE LOCALIZED");

		}


		// An id other than the two handled here returns null.
		return cursorLoader;
	}

	@Override
	protected Drawable getItemIsOnMyAgendaDrawable()
	{
		return getActivity().getResources().getDrawable(R.drawable.ic_cancel);
	}

	@Override
	protected boolean showAddToMyAgendaButton()
	{
		// A false showAddToMyAgenda, if passed to BookmarkButton.setData, makes showAdd false
		// whatever the favourite state. Each row then shows the added icon, which here is the
		// cancel drawable from getItemIsOnMyAgendaDrawable.
		return false;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		if (loader.getId() == RECOMMENDED_SESSIONS_LOADERS && isAdded())
		{
			mSessionRecommendationView.setItemAlgorithmMap(mAlgorithmIdMap);
			mSessionRecommendationView.setup(cursor, null);
			// The card is shown only when the cursor has a row and the card reports three or more
			// sessions. For example, five recommendations of which three are already favourites
			// leave two ids in the map, so the header and card are hidden.
			if(cursor != null && cursor.moveToFirst() && mSessionRecommendationView.getSessions().size()>=3) {
				mSuggestedSessionHeader.setVisibility(View.VISIBLE);
				mSessionRecommendationView.setVisibility(View.VISIBLE);
				mRecommendationCursorAdapter.swapCursor(cursor);
				mRecommendationCursorAdapter.notifyDataSetChanged();
			} else {
				mSuggestedSessionHeader.setVisibility(View.GONE);
				mSessionRecommendationView.setVisibility(View.GONE);
			}
		}
		else
		{
			super.onLoadFinished(loader, cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		super.onLoaderReset(loader);
		// The recommendation adapter is cleared as well, so it keeps no reference to a cursor the
		// loader is releasing.
		mRecommendationCursorAdapter.swapCursor(null);

	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		triggerDataSync();
	}

	public void onStop () {
		super.onStop();
		if(mRecommendationCursorAdapter != null) {
			mRecommendationCursorAdapter.tearDown();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MetricBuilder.create().setMetricType("view").setIdentifier("bookmarks").addMetadata("ListId", mListId).addMetadata("Type", "agenda").track();
	}

	@Override
	public void onClick(View v)
	{
		// hideProgress runs as soon as the sync has been started, not when it finishes.
		mListTaskButton.showProgress();
		
		// Syncing is attempted only when the favourites cursor exists and has at least one row.
		// Otherwise the user gets a toast instead.
		if ((getAgendaCursor() != null) && (getAgendaCursor().getCount() > 0))
		{
			new MyAgendaCalendarSync().execute(getAgendaCursor());
		}
		else
		{
			Toast.makeText(getActivity(), R.string.nothing_to_sync, Toast.LENGTH_SHORT).show();
		}
		mListTaskButton.hideProgress();
	}

	/**
	 * Can run many times. Each response replaces the contents of mAlgorithmIdMap and then reloads the card.
	 */
	private void triggerDataSync(){
		//fetch session recommendations only if identity service auth and cloud config allow it
    	if(getActivity().getResources().getBoolean(R.bool.identity_service_authentication) &&
				CloudConfigFileManager.isSettingEnabled(getActivity(),CloudConfigSetting.ENABLE_SESSION_RECOMMENDATION,true)) {
            ServerApi.getSessionRecommendations( new SessionRecommendationCallback());
        }
	}

	class SessionRecommendationCallback extends NetworkRequestCallBack<List<Recommendation>> {
		@Override
		protected void handleResponse(ApiResponse<List<Recommendation>> response) {

			List<Recommendation> sessionRecommendation = response.getValue();
			List<String> favoriteItems = UserContextCacheImpl.getInstance().getFavoriteItemIds();
			String sessionId;
			// Clearing first lets each response replace the previous set. An id dropped by the
			// server, or favourited since the last call, no longer reaches the query.
			MyAgendaListFragment.this.mAlgorithmIdMap.clear();
			for(Recommendation recommendation : sessionRecommendation) {
				sessionId = recommendation.getId();
				// Sessions already on the agenda are left out, so the card suggests only items the
				// user has not added.
				if(!favoriteItems.contains(sessionId)) {
					MyAgendaListFragment.this.mAlgorithmIdMap.put(sessionId, recommendation.getAlgorithmId());
				}
			}

			// Restarting the loader makes onCreateLoader read the updated map again. A fragment that
			// has been detached meanwhile has no loaders left to restart.
			if (isAdded()) {
				MyAgendaListFragment.this.getLoaderManager().restartLoader(RECOMMENDED_SESSIONS_LOADERS, null, MyAgendaListFragment.this);
			}
		}

		@Override
		protected void handleServerError(ResponseException e) {
			super.handleServerError(e);
			// Server errors are logged on top of the base handling. The no-network case below adds
			// nothing to the base class.
			DDLog.e("MyAgendaListFragment", "Execute recommendation", e);
		}

		@Override
		protected void handleNoNetwork(ResponseException e) {
			super.handleNoNetwork(e);
		}
	}

}
