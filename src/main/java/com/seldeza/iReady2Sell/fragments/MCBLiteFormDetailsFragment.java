/*
 * Lists the saved end-user form records in a swipeable list and lets the user delete a record or
 * open it again. onActivityCreated builds the SwipeListView inside the inflated layout. onResume
 * then loads the records from ORMLiteDataManager, binds them through a new adapter and attaches
 * the swipe listener, so it depends on onActivityCreated having run first. Swiping a row open
 * binds that row's delete button to a confirm dialog that deletes the record, dismisses the row
 * and reloads the list. Tapping a row's front view routes the record to the preview screen or back
 * into the form, depending on its flags.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.adapters.MCBLiteFormDetailsAdapter;
import com.seldeza.iReady2Sell.db.ORMLiteDataManager;
import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.utils.Panel;
import com.seldeza.iReady2Sell.utils.swipelistview.BaseSwipeListViewListener;
import com.seldeza.iReady2Sell.utils.swipelistview.SwipeListView;

import java.util.ArrayList;

public class MCBLiteFormDetailsFragment extends MCBLiteBaseFragment{

	private Activity activity;
	private View view;
	private View rowView;
	private Button buttonStartApp;
	private Button buttonDelete;
	private int openItem = -1;
    private int lastOpenItem = -1;
    private int lastClosedItem = -1;
    /**
     * Built in code rather than inflated, so it exists only after onActivityCreated has run.
     */
    private SwipeListView listView;
    private LinearLayout listContainer;
    /**
     * Adapter position of the row opened most recently; it starts at 0 before any row has been
     * opened.
     */
    private int lastlistPosition;
	private MCBLiteFormDetailsAdapter detailsAdapter;
	/**
	 * Holds the most recent instance from newInstance; onDestroy clears it.
	 */
	private static MCBLiteFormDetailsFragment fragment;
	
	/**
	 * Always builds a new fragment and overwrites the static field, so no earlier instance is
	 * reused.
	 */
	public static MCBLiteFormDetailsFragment newInstance() {
		
			fragment = new MCBLiteFormDetailsFragment();
					
		return fragment;
	}

	public MCBLiteFormDetailsFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared instance goes with its screen, so it keeps no finished activity reachable.
		fragment = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mcb_lite_form_detail, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
     
		listContainer = (LinearLayout) view.findViewById(R.id.listCon);
		
		 // Each row must hold views with ids back and front; the list is built with the
		 // application context and placed into listCon, filling it.
		 listView = new SwipeListView(activity.getApplicationContext(),R.id.back,R.id.front);	
		 
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(0, 0, 0, 0);
				listView.setLayoutParams(params);
				listView.setChoiceMode(listView.CHOICE_MODE_MULTIPLE_MODAL);
                buttonStartApp = (Button)view.findViewById(R.id.button_start_application); 
		
		listContainer.addView(listView);
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);

		listView.setOffsetLeft(270); // left side offset
		listView.setSwipeOpenOnLongPress(false); // enable or disable
													// SwipeOpenOnLongPress
	      
		listView.setDivider(getResources().getDrawable(R.drawable.line_seprator));
		listView.setHeaderDividersEnabled(true);
		listView.setFooterDividersEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
              
		ArrayList<EndUserDetail> list = (ArrayList<EndUserDetail>) ORMLiteDataManager
				.getORMLiteDataManager(activity.getApplicationContext())
				.getEndUserDetailsCollection();

       // A new adapter is built on every resume and filled from the database, so returning from
       // another screen shows records saved or changed there.
       detailsAdapter = new MCBLiteFormDetailsAdapter(activity.getApplicationContext(), activity,
				new ArrayList<EndUserDetail>());

       detailsAdapter.setEndUserDetails(list);
				listView.setAdapter(detailsAdapter);
				// Starts a new application by opening the welcome screen under the common header
				// title.
				buttonStartApp.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MCBLiteWelcomeFragment fragment = MCBLiteWelcomeFragment.newInstance();		
						((HomeActivity) activity).launchFragment(fragment,getResources()
								.getString(R.string.mcb_lite_header_title));
					}
				});

		try {				
			listView.setSwipeListViewListener(new BaseSwipeListViewListener() {

				@Override
				public void onOpened(int position, boolean toRight) {
					
					System.out.println("onOpened = " + position);
				
				}

				@Override
				public void onClosed(int position, boolean fromRight) {
					super.onClosed(position, fromRight);
					
					detailsAdapter.notifyDataSetChanged();
					
				}

				public void onListChanged() {
					super.onListChanged();
				}

				@Override
				public void onMove(int position, float x) {
					super.onMove(position, x);
					System.out.println("OnMove=" + position);
				
				}

				@Override
				public void onStartOpen(int position, int action,
						boolean right) {
					System.out.println("OnStartOpen = " + position);
				
					// Before the new row opens, the previously opened row is closed, so at most
					// one delete button shows at a time; any exception from closing is ignored.
					listView.setSwipeCloseAllItemsWhenMoveList(true);
					  try {
					listView.closeAnimate(lastlistPosition);
					  }catch(Exception e)
					  {}
					lastlistPosition = position;
					// position counts in the adapter; the list's children start at the first visible row.
					rowView = listView.getChildAt(position - listView.getFirstVisiblePosition());
					// With adapter position 12 and first visible row 9, rowView is child 3; its
					// delete button is rebound on each open, so it always acts on the row just
					// opened.
					buttonDelete = (Button) rowView.findViewById(R.id.button_delete);
					final EndUserDetail userDetail = (EndUserDetail) listView.getItemAtPosition(position);
					buttonDelete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The dialog cannot be cancelled, so the user must answer Yes or No
							// before the row's state changes.
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle("Alert");
							builder.create();
							builder.setCancelable(false);
							builder.setMessage("Are you sure you want to delete?");
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
										  // The record is read again at dialog time, deleted from
										  // the database and its row dismissed. The adapter is
										  // then reloaded from the database, so the list shows
										  // exactly what is still stored.
										  EndUserDetail endUserDetail = (EndUserDetail) listView.getItemAtPosition(position);
	                              ORMLiteDataManager.getORMLiteDataManager(activity.getApplicationContext())
	                              .deleteEndUserDetail(endUserDetail);                                   	                               
	                              listView.dismiss(position);	
	                              try {	                              	                                 	                             
	      						listView.closeAnimate(lastlistPosition);
	      						  }catch(Exception e)
	      						  {}
	                              detailsAdapter.setEndUserDetails(ORMLiteDataManager
	      				.getORMLiteDataManager(activity.getApplicationContext())
	      				.getEndUserDetailsCollection());
	      				           detailsAdapter.notifyDataSetChanged();	
	      				           
	      				           // The separator line shows only while records remain, matching
	      				           // the check made on resume.
	      				           if(detailsAdapter.getCount()>0)             	                          
	              	                     getView().findViewById(R.id.line).setVisibility(View.VISIBLE);
	              	                            else
	              	                	 getView().findViewById(R.id.line).setVisibility(View.GONE); 	
								}
												
							});
							
							builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
							{
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									// Answering No keeps the record and just closes the open row,
									// ignoring any exception from closing.
									listView.setSwipeCloseAllItemsWhenMoveList(true);
									try {				
										listView.closeAnimate(lastlistPosition);
								}
								
									catch(Exception e){}	
								}
											
								});	
							
							 builder.show();
						}

					});

				}

				@Override
				public void onStartClose(int position, boolean right) {
					
				}

				@Override
				public void onClickFrontView(int position) {
					
				try {		
						
					// Any open side panel of HomeActivity is closed first; exceptions here are
					// ignored so the navigation below still runs.
					Panel menuPanel = ((HomeActivity) activity).menuPanel;
					
					Panel catsPanel = ((HomeActivity) activity).catsPanel;
		
					if (menuPanel != null && menuPanel.isOpen())
						menuPanel.closePanel();
		
					if (catsPanel != null && catsPanel.isOpen())
						catsPanel.closePanel();
					}
				catch(Exception e)
					{}	
				
				EndUserDetail userDetail = (EndUserDetail) listView.getItemAtPosition(position);
				if (userDetail != null) {
					// A record that is both complete and has status set opens in the preview with
					// the OK flag true. Any other record reopens the personal details step for
					// further editing.
					if (userDetail.isFromComplete() && userDetail.isStatus()) {
						MCBLitePreviewFragment fragment = MCBLitePreviewFragment.newInstance();
						Bundle bundle = new Bundle();
						// The key is the class's toString, the same key the form fragments read in
						// setArguments.
						bundle.putParcelable(EndUserDetail.class.toString(), userDetail);
						bundle.putBoolean("OK", true);
						fragment.setArguments(bundle);
						((HomeActivity) activity).launchFragment(fragment,getResources().getString(R.string.mcb_lite_header_title));
					} else {
						MCBLitePersonalDetailsFragment fragment = MCBLitePersonalDetailsFragment.newInstance();				
						Bundle bundle = new Bundle();
						bundle.putParcelable(EndUserDetail.class.toString(), userDetail);
						fragment.setArguments(bundle);
						((HomeActivity) activity).launchFragment(fragment,getResources().getString(R.string.mcb_lite_header_title));
					}
				}	
					
				}

				@Override
				public void onClickBackView(int position) {
					
				}

				@Override
				public void onDismiss(int[] reverseSortedPositions) {

					super.onDismiss(reverseSortedPositions);
									
				}

				@Override
				public int onChangeSwipeMode(int position) {
					System.out.println("onChangeSwipeMode = " + position);
					return super.onChangeSwipeMode(position);
				}

				@Override
				public void onChoiceChanged(int position, boolean selected) {
					super.onChoiceChanged(position, selected);
					System.out.println(" onChoiceChanged = " + position);
				}

				@Override
				public void onChoiceStarted() {
					super.onChoiceStarted();
				
				}

				@Override
				public void onChoiceEnded() {
					super.onChoiceEnded();
					
				}

				@Override
				public void onFirstListItem() {
					super.onFirstListItem();
				
				}

				@Override
				public void onLastListItem() {
					super.onLastListItem();
					
				}

			});

          // Hides the separator line when there are no records, whether the list is null or empty;
          // any exception in this block is ignored.
          if(list==null || list.isEmpty())
           getView().findViewById(R.id.line).setVisibility(View.GONE);	
         else 
           getView().findViewById(R.id.line).setVisibility(View.VISIBLE); 			
			} catch (Exception ex) {
			}
		
	}
	/**
	 * Routes a tapped record on its completion flag alone: complete records open the preview with
	 * OK set, others open the contact info step. Unlike the front-view click, it does not check
	 * status.
	 */
	private class itemClickListner implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			EndUserDetail userDetail = (EndUserDetail) parent.getItemAtPosition(position);
			if (userDetail != null) {
				if (userDetail.isFromComplete()) {
					MCBLitePreviewFragment fragment = MCBLitePreviewFragment.newInstance();
					Bundle bundle = new Bundle();
					bundle.putParcelable(EndUserDetail.class.toString(), userDetail);
					bundle.putBoolean("OK", true);
					fragment.setArguments(bundle);
					((HomeActivity) activity).launchFragment(fragment,getResources().getString(R.string.mcb_lite_header_title));
				} else {
					MCBLiteContectinfoFragment fragment = MCBLiteContectinfoFragment.newInstance();
					Bundle bundle = new Bundle();
					bundle.putParcelable(EndUserDetail.class.toString(), userDetail);
					fragment.setArguments(bundle);
					((HomeActivity) activity).launchFragment(fragment,getResources().getString(R.string.mcb_lite_header_title));
				}
			}
			
		}
		
	}
}
