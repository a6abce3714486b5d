/*
 * Lists the stored patients, opens one in WheelActivity, and runs sort, delete-all, backup and
 * restore through dialogs. Menu items open dialog fragments whose results come back to
 * onActivityResult, keyed by the request codes. Each path that changes data ends in refreshList,
 * which reloads from PatientStore and swaps between the patient adapter and an empty-message
 * adapter. A long press starts a contextual action mode, and while it is open, taps toggle
 * selection instead of opening the wheel. The host must be both a ConfirmationListener and a
 * PatientsActivity, because onAttach and onCreate cast it to each.
 */
package com.raltelor.pregnancywheel.ui.patients;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.adapters.EmptyAdapter;
import com.raltelor.pregnancywheel.adapters.PatientAdapter;
import com.raltelor.pregnancywheel.data.Patient;
import com.raltelor.pregnancywheel.databinding.FragmentPatientsBinding;
import com.raltelor.pregnancywheel.listener.ActionListener;
import com.raltelor.pregnancywheel.listener.ConfirmationListener;
import com.raltelor.pregnancywheel.listener.ItemClickListener;
import com.raltelor.pregnancywheel.storage.AppPreferences;
import com.raltelor.pregnancywheel.storage.BackupManager;
import com.raltelor.pregnancywheel.storage.PatientStore;
import com.raltelor.pregnancywheel.ui.dialog.OptionsDialogFragment;
import com.raltelor.pregnancywheel.ui.dialog.QuestionDialogFragment;
import com.raltelor.pregnancywheel.ui.wheel.WheelActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class PatientsFragment extends Fragment
        implements SearchView.OnQueryTextListener, EasyPermissions.PermissionCallbacks, ActionListener {

    /**
     * Request codes passed to setTargetFragment so onActivityResult can tell which dialog
     * answered; the sort, export and import codes also tell OptionsDialogFragment which options to
     * offer.
     */
    private static final int SORT_REQUEST = 1001;
    private static final int DELETE_ALL_REQUEST = 1002;
    private static final int EXPORT_REQUEST = 1003;
    private static final int IMPORT_REQUEST = 1004;

    /**
     * Permission request code; the AfterPermissionGranted annotation on exportData uses the same
     * value, so EasyPermissions calls exportData again once the permission is granted.
     */
    private static final int SYNC_REQUEST = 1005;

    private FragmentPatientsBinding binding;
    private PatientStore repository;
    private BackupManager exporter;
    private PatientAdapter adapter;
    private EmptyAdapter emptyAdapter;
    /**
     * The host activity, cast in onAttach; export and import results with a nonzero flag are
     * handed to it instead of touching the backup file.
     */
    private ConfirmationListener listener;
    /**
     * One callback instance is reused for every action mode this fragment starts.
     */
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Non-null only while the selection bar is showing; item taps check it to choose between
     * toggling selection and opening the wheel, and onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;
    // true: write the backup file, false: read it back in
    private boolean exportPending = false;

    public static Fragment newInstance() {
        return new PatientsFragment();
    }

    /**
     * Sends the patient as an intent extra under the key that WheelFragment.onResume reads and
     * then removes.
     */
    private void openWheel(int position) {
        Patient patient = adapter.getPatient(position);
        Intent intent = new Intent(getActivity(), WheelActivity.class);
        intent.putExtra("com.raltelor.pregnancywheel.pregnancy", patient);
        startActivity(intent);
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_select, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the items inflated
            // in onCreateActionMode stay as they are.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = true;
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Only the position from getFirstSelectedPosition is removed, even when
                    // several rows are selected; refreshList then reloads from PatientStore, and
                    // finish triggers onDestroyActionMode, which clears the selection.
                    adapter.removePatient(adapter.getFirstSelectedPosition());
                    refreshList();
                    mode.finish();
                    break;
                case R.id.action_edit:
                    // Edit opens the wheel for the first selected row and leaves the action mode
                    // open.
                    openWheel(adapter.getFirstSelectedPosition());
                    break;
                default:
                    // Returning false leaves unknown items unhandled, so the click is not
                    // consumed.
                    result = false;
                    break;
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs on finish and on back alike; after it, taps open the wheel again and the next
            // long press starts a new mode.
            adapter.clearSelection();
            actionMode = null;
        }
    }

    /**
     * The target fragment and request code route the dialog's result back to this fragment's
     * onActivityResult.
     */
    private void showDialog(int requestId, DialogFragment dialogFragment, String tag) {
        dialogFragment.setTargetFragment(this, requestId);
        dialogFragment.show(getFragmentManager(), tag);
    }

    /**
     * Ends the action mode when the last selected row is deselected; both callers reach it only
     * while actionMode is set, because the long-press path starts the mode first.
     */
    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        if (adapter.getSelectedCount() == 0) {
            actionMode.finish();
        }
    }

    /**
     * Needs binding to be inflated, so it is called from onCreateView before the first
     * refreshList.
     */
    private void setupViews() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        binding.patientsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.patientsView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), binding.patientsView,
                new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (actionMode != null) {
                            toggleSelection(position);
                        } else {
                            openWheel(position);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // A long press starts the mode only if none is open; either way it then
                        // toggles the pressed row, so the first long press selects that row.
                        if (actionMode == null) {
                            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                        }
                        toggleSelection(position);
                    }
                }));

        // The banner is made visible only from the listener's onAdLoaded() callback.
        binding.adView.loadAd(new AdRequest.Builder().build());
        binding.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                binding.adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads every patient from PatientStore on each call. A null or empty result shows the
     * EmptyAdapter's message; otherwise the patient adapter is attached again and given the fresh
     * list. For example, after delete-all, findAll returns nothing and the empty message appears.
     */
    private void refreshList() {
        List<Patient> patients = repository.findAll();
        if (patients == null || patients.size() == 0) {
            binding.patientsView.setAdapter(emptyAdapter);
        } else {
            binding.patientsView.setAdapter(adapter);
            adapter.setPatients(patients);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAction() {
        refreshList();
    }

    /**
     * Turns raw touches into item events: a single tap that the gesture detector confirms becomes
     * onItemClick, and the detector's onLongPress becomes onItemLongClick.
     */
    private class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ItemClickListener listener;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
                                         final ItemClickListener listener) {
            this.listener = listener;
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the tap's
                    // up event, which is the signal onInterceptTouchEvent uses to fire a click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    // The row is found from the press coordinates, so a long press on empty space
                    // below the last row does nothing.
                    View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (view != null && listener != null) {
                        listener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // Events feed the detector only when they land on a row, and a click fires only on the
            // event where the detector reports a single tap.
            if (view != null && listener != null && gestureDetector.onTouchEvent(event)) {
                listener.onItemClick(view, recyclerView.getChildAdapterPosition(view));
            }
            // Returning false never takes the gesture away from the RecyclerView, so scrolling
            // still works.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            // Do nothing.
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            // Do nothing.
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Do nothing.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Do nothing.
    }

    /**
     * Without the storage permission it asks for it and returns, and EasyPermissions calls it
     * again after the permission is granted. With the permission and mounted storage, it exports
     * or imports according to exportPending and toasts the string resource id that the
     * BackupManager call returns.
     */
    @AfterPermissionGranted(SYNC_REQUEST)
    public void exportData() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (exporter.isStorageMounted()) {
                int messageId;
                if (exportPending) {
                    messageId = exporter.exportToFile();
                } else {
                    messageId = exporter.importFromFile(getActivity());
                    // Reload so the imported patients appear in the list.
                    refreshList();
                }
                Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "SD Card is not writable.", Toast.LENGTH_SHORT).show();
            }
        } else {
            EasyPermissions.requestPermissions(this, "This app needs access your SD Card.",
                    SYNC_REQUEST, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled dialogs are ignored, so data is read only from results that came back as
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case SORT_REQUEST:
                // Falls back to 0 when the extra is missing; the mode is saved in AppPreferences
                // before the list is reloaded.
                int sortMode = data.getIntExtra("com.raltelor.pregnancywheel.sort", 0);
                AppPreferences.getInstance(getActivity()).setSortMode(sortMode);
                refreshList();
                break;

            case DELETE_ALL_REQUEST:
                repository.deleteAll();
                refreshList();
                break;

            case EXPORT_REQUEST:
                int flag = data.getIntExtra("com.raltelor.pregnancywheel.export", 0);
                // Flag 0 means the backup file: exportPending is set first so exportData writes
                // rather than reads. Any other flag calls the activity's onPositive and then
                // reloads.
                if (flag == 0) {
                    exportPending = true;
                    exportData();
                } else {
                    listener.onPositive();
                    refreshList();
                }
                break;

            case IMPORT_REQUEST:
                flag = data.getIntExtra("com.raltelor.pregnancywheel.import", 0);
                // Flag 0 reads the backup file back; any other flag calls the activity's
                // onNegative and does not reload here.
                if (flag == 0) {
                    exportPending = false;
                    exportData();
                } else {
                    listener.onNegative();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException when the host does not implement ConfirmationListener.
        listener = (ConfirmationListener) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The store, backup manager and both adapters are created once per fragment and reused
        // when the view is recreated.
        repository = PatientStore.getInstance(getActivity());
        exporter = new BackupManager(getActivity());

        adapter = new PatientAdapter(getActivity(), repository.findAll());
        emptyAdapter = new EmptyAdapter(getActivity().getResources().getString(R.string.empty_item_message));

        ((PatientsActivity) getActivity()).setSyncCallback(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_patients, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Text typed into this search view drives onQueryTextChange.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding has to exist before setupViews and refreshList, which both use it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patients, container, false);
        setupViews();
        refreshList();
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_sort:
                showDialog(SORT_REQUEST, OptionsDialogFragment.newInstance(SORT_REQUEST), "sort");
                break;
            case R.id.action_delete_all:
                showDialog(DELETE_ALL_REQUEST, QuestionDialogFragment.newInstance("Are you sure you want to delete all?"), "delete");
                break;
            case R.id.action_export:
                showDialog(EXPORT_REQUEST, OptionsDialogFragment.newInstance(EXPORT_REQUEST), "export");
                break;
            case R.id.action_import:
                showDialog(IMPORT_REQUEST, OptionsDialogFragment.newInstance(IMPORT_REQUEST), "export");
                break;
            default:
                // Other items, including the home button, go to the default handling.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default, because filtering has already
        // happened while typing.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Runs the adapter's Filter on every text change, including a change to an empty string;
        // Filter.filter does its work asynchronously.
        adapter.getFilter().filter(s);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun exportData through its annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
