/*
 * Edits one pregnancy record. Each row opens a date or weeks dialog, and onActivityResult writes
 * the answer into the Patient; updateViews then redraws every row from it. The Patient comes from
 * the launching intent in onResume or from the saved bundle in onCreate, and otherwise starts
 * empty. The floating button either inserts a new named patient or updates an existing one, then
 * opens PatientsActivity. Most edits call reset on the Patient before setting the new value; the
 * current-date and ultrasound-age edits do not.
 */
package com.raltelor.pregnancywheel.ui.wheel;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.data.Patient;
import com.raltelor.pregnancywheel.databinding.FragmentWheelBinding;
import com.raltelor.pregnancywheel.storage.AppPreferences;
import com.raltelor.pregnancywheel.storage.PatientStore;
import com.raltelor.pregnancywheel.ui.dialog.DatePickerFragment;
import com.raltelor.pregnancywheel.ui.dialog.NameDialogFragment;
import com.raltelor.pregnancywheel.ui.dialog.WeeksDialogFragment;
import com.raltelor.pregnancywheel.ui.patients.PatientsActivity;
import com.raltelor.pregnancywheel.ui.settings.SettingsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import hotchemi.android.rate.AppRate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WheelFragment extends Fragment {

    /**
     * Request codes given to setTargetFragment so onActivityResult knows which row's dialog
     * answered.
     */
    private static final int US_DATE_REQUEST = 0;
    private static final int LMP_REQUEST = 1;
    private static final int CONCEPTION_REQUEST = 2;
    private static final int CURRENT_DATE_REQUEST = 3;
    private static final int DUE_DATE_REQUEST = 4;
    private static final int FIRST_TRIMESTER_REQUEST = 5;
    private static final int SECOND_TRIMESTER_REQUEST = 6;
    private static final int GESTATIONAL_AGE_REQUEST = 7;
    private static final int GESTATION_DAYS_REQUEST = 8;
    private static final int PATIENT_NAME_REQUEST = 9;

    private InterstitialAd interstitialAd;
    /**
     * The record being edited. It is replaced in onResume, in resetPregnancy and from the saved
     * bundle, and updateViews reads it on every redraw.
     */
    private Patient pregnancy;
    private FragmentWheelBinding binding;
    // Counts ad opportunities; the interstitial is shown once it passes 3
    private static int adCounter = 0;

    public static Fragment newInstance() {
        return new WheelFragment();
    }

    /**
     * Reads the pattern from AppPreferences on each call, so a changed setting shows on the next
     * redraw.
     */
    private String formatDate(Calendar date) {
        String format = AppPreferences.getInstance(getActivity()).getDateFormat();
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date.getTime());
    }

    /**
     * Date dialogs return a serialized Calendar under this key; the weeks dialogs reuse the same
     * key for an int.
     */
    private Calendar readDateExtra(Intent data) {
        return (Calendar) data.getSerializableExtra("com.raltelor.pregnancywheel.date");
    }

    private void showDialog(int requestId, DialogFragment dialogFragment, String tag) {
        dialogFragment.setTargetFragment(this, requestId);
        dialogFragment.show(getFragmentManager(), tag);
    }

    private void setupListeners() {
        binding.usDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each date row opens the picker set to the Patient's current value for that
                // field.
                showDialog(US_DATE_REQUEST,
                        DatePickerFragment.newInstance(pregnancy.getUltrasoundDate()),
                        "date");
            }
        });

        binding.lmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(LMP_REQUEST,
                        DatePickerFragment.newInstance(pregnancy.getLastPeriod()),
                        "date");
            }
        });

        binding.conception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(CONCEPTION_REQUEST,
                        DatePickerFragment.newInstance(pregnancy.getConceptionDate()),
                        "date");
            }
        });

        binding.today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(CURRENT_DATE_REQUEST,
                        DatePickerFragment.newInstance(pregnancy.getCurrentDate()),
                        "date");
            }
        });

        binding.edd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DUE_DATE_REQUEST,
                        DatePickerFragment.newInstance(pregnancy.getDueDate()),
                        "date");
            }
        });

        binding.endFirstTrimester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(FIRST_TRIMESTER_REQUEST,
                        DatePickerFragment.newInstance(pregnancy.getFirstTrimesterEnd()),
                        "date");
            }
        });

        binding.endSecondTrimester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(SECOND_TRIMESTER_REQUEST,
                        DatePickerFragment.newInstance(pregnancy.getSecondTrimesterEnd()),
                        "date");
            }
        });

        binding.gestationByUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both weeks rows use WeeksDialogFragment, set to the Patient's current value.
                showDialog(GESTATIONAL_AGE_REQUEST,
                        WeeksDialogFragment.newInstance(pregnancy.getGestationalAge()),
                        "weeks");
            }
        });

        binding.gestation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(GESTATION_DAYS_REQUEST,
                        WeeksDialogFragment.newInstance(pregnancy.getGestationDays()),
                        "weeks");

            }
        });

        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unnamed Patient is saved as new only once it is calculated, through the name
                // dialog; an uncalculated one shows the LMP error instead. A named Patient is
                // treated as already stored and is updated.
                if (pregnancy.getName().isEmpty()) {
                    if (pregnancy.isCalculated()) {
                        showDialog(PATIENT_NAME_REQUEST, NameDialogFragment.newInstance(), "name");
                    } else {
                        Snackbar.make(view, R.string.lmp_error, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // Writes the edits to the stored record, then opens the patient list.
                    PatientStore.getInstance(getActivity()).update(pregnancy);
                    startActivity(new Intent(getActivity(), PatientsActivity.class));
                }
            }
        });

        binding.adView.loadAd(new AdRequest.Builder().build());
        binding.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                binding.adView.setVisibility(View.VISIBLE);
            }
        });

        // setupListeners creates the interstitial here; requestAd must not run before this,
        // because it uses interstitialAd.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // The onAdClosed() callback starts loading the next interstitial.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
            }
        });
    }

    /**
     * Labels follow the abbreviated preference. Rows without a value are blanked with an empty
     * string, not hidden.
     */
    private void updateViews() {

        if (pregnancy.getName().isEmpty()) {
            binding.name.setVisibility(View.GONE);
            binding.fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_person_add));
        } else {
            binding.name.setVisibility(View.VISIBLE);
            binding.name.setText(pregnancy.getName());
            binding.fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_update));
        }

        if (AppPreferences.getInstance(getActivity()).isAbbreviated()) {
            binding.usDate.setLabelText(R.string.short_us_date);
            binding.lmp.setLabelText(R.string.short_lmp);
            binding.edd.setLabelText(R.string.short_edd);
            binding.gestation.setLabelText(R.string.short_gestation);
            binding.endFirstTrimester.setLabelText(R.string.short_first_trimester);
            binding.endSecondTrimester.setLabelText(R.string.short_second_trimester);
        } else {
            binding.usDate.setLabelText(R.string.us_date);
            binding.lmp.setLabelText(R.string.lmp);
            binding.edd.setLabelText(R.string.edd);
            binding.gestation.setLabelText(R.string.gestation);
            binding.endFirstTrimester.setLabelText(R.string.end_first_trimester);
            binding.endSecondTrimester.setLabelText(R.string.end_second_trimester);
        }

        // An ultrasound date with age 0 shows only the date; an age above 0 shows both. Without an
        // ultrasound, both rows are blank, and a negative age also falls through to the blank
        // branch.
        if (pregnancy.isUltrasound() && pregnancy.getGestationalAge() == 0) {
            binding.usDate.setValueText(formatDate(pregnancy.getUltrasoundDate()));
            binding.gestationByUs.setValueText("");
        } else if (pregnancy.isUltrasound() && pregnancy.getGestationalAge() > 0) {
            binding.usDate.setValueText(formatDate(pregnancy.getUltrasoundDate()));
            binding.gestationByUs.setValueText(pregnancy.formatGestationalAge());
        } else {
            binding.usDate.setValueText("");
            binding.gestationByUs.setValueText("");
        }

        // Derived dates show only when isCalculated; otherwise only the current date is shown.
        if (pregnancy.isCalculated()) {
            binding.lmp.setValueText(formatDate(pregnancy.getLastPeriod()));
            binding.conception.setValueText(formatDate(pregnancy.getConceptionDate()));
            binding.today.setValueText(formatDate(pregnancy.getCurrentDate()));
            binding.edd.setValueText(formatDate(pregnancy.getDueDate()));
            binding.gestation.setValueText(pregnancy.formatGestationDays());
            binding.trimester.setValueText(pregnancy.getTrimester());
            binding.endFirstTrimester.setValueText(formatDate(pregnancy.getFirstTrimesterEnd()));
            binding.endSecondTrimester.setValueText(formatDate(pregnancy.getSecondTrimesterEnd()));
        } else {
            binding.lmp.setValueText("");
            binding.conception.setValueText("");
            binding.today.setValueText(formatDate(pregnancy.getCurrentDate()));
            binding.edd.setValueText("");
            binding.gestation.setValueText("");
            binding.trimester.setValueText("");
            binding.endFirstTrimester.setValueText("");
            binding.endSecondTrimester.setValueText("");
        }
    }

    private void resetPregnancy() {
        // A fresh Patient discards every input, including the name, so the button returns to add
        // mode.
        pregnancy = new Patient();
        updateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled dialogs change nothing and do not count toward the interstitial.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Every accepted dialog result counts toward the interstitial before its value is applied.
        showAdIfReady();
        switch (requestCode) {
            case US_DATE_REQUEST:
                pregnancy.reset();
                Calendar date = readDateExtra(data);
                pregnancy.setUltrasoundDate(date);
                updateViews();
                break;
            case LMP_REQUEST:
                pregnancy.reset();
                date = readDateExtra(data);
                pregnancy.setLastPeriod(date);
                updateViews();
                break;
            case CONCEPTION_REQUEST:
                pregnancy.reset();
                date = readDateExtra(data);
                pregnancy.setConceptionDate(date);
                updateViews();
                break;
            case CURRENT_DATE_REQUEST:
                // No reset here: the other inputs are kept and only the current date changes.
                date = readDateExtra(data);
                pregnancy.setCurrentDate(date);
                updateViews();
                break;
            case DUE_DATE_REQUEST:
                pregnancy.reset();
                date = readDateExtra(data);
                pregnancy.setDueDate(date);
                updateViews();
                break;
            case FIRST_TRIMESTER_REQUEST:
                pregnancy.reset();
                date = readDateExtra(data);
                pregnancy.setFirstTrimesterEnd(date);
                updateViews();
                break;
            case SECOND_TRIMESTER_REQUEST:
                pregnancy.reset();
                date = readDateExtra(data);
                pregnancy.setSecondTrimesterEnd(date);
                updateViews();
                break;
            case GESTATIONAL_AGE_REQUEST:
                // Stored without reset, so it is added alongside the existing ultrasound date; a
                // missing extra gives 0, which updateViews shows as no age.
                int age = data.getIntExtra("com.raltelor.pregnancywheel.date", 0);
                pregnancy.setGestationalAge(age);
                updateViews();
                break;
            case GESTATION_DAYS_REQUEST:
                pregnancy.reset();
                int days = data.getIntExtra("com.raltelor.pregnancywheel.date", 0);
                pregnancy.setGestationDays(days);
                updateViews();
                break;
            case PATIENT_NAME_REQUEST:
                String name = data.getStringExtra("com.raltelor.pregnancywheel.name");
                // A missing or blank name reopens the name dialog with an error, and nothing is
                // stored.
                if (name == null || name.trim().length() == 0) {
                    showDialog(PATIENT_NAME_REQUEST, NameDialogFragment.newInstance(), "name");
                    Snackbar.make(binding.getRoot(), R.string.name_error, Snackbar.LENGTH_LONG).show();
                } else {
                    pregnancy.setName(name);
                    // Inserts a new record; from then on the Patient has a name, so the button's
                    // path uses update instead.
                    PatientStore.getInstance(getActivity()).insert(pregnancy);
                    startActivity(new Intent(getActivity(), PatientsActivity.class));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The retained instance keeps pregnancy across configuration changes. The bundle restores
        // it when the fragment is recreated, and as it is newer than the launching intent's
        // patient, that extra is dropped.
        setRetainInstance(true);

        if (savedInstanceState != null) {
            // Uses the same key that onSaveInstanceState writes.
            pregnancy = savedInstanceState.getParcelable("com.raltelor.pregnancywheel.pregnancy");
            getActivity().getIntent().removeExtra("com.raltelor.pregnancywheel.pregnancy");
        } else {
            pregnancy = new Patient();
        }

        // Shows the rating prompt after 3 launches with no wait for install days, a reminder
        // interval of 2 and a "later" button.
        AppRate.with(getActivity()).setInstallDays(0).setLaunchTimes(3).setRemindInterval(2)
                .setShowLaterButton(true).monitor();
        AppRate.showRateDialogIfMeetsConditions(getActivity());

        // Runs on every fragment creation, before onCreateView loads any ad.
        MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_wheel, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar and listeners need binding, and setupListeners must run before requestAd
        // because it creates interstitialAd.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_wheel, container, false);

        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);

        setupListeners();
        updateViews();

        // Starts the first interstitial load; like every requestAd, it also counts once toward
        // adCounter.
        requestAd();

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_reset:
                // Clears the screen without saving anything.
                resetPregnancy();
                break;
            case R.id.action_show:
                Intent intent = new Intent(getActivity(), PatientsActivity.class);
                startActivity(intent);
                break;
            case R.id.action_settings:
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A patient in the launching intent replaces the current one on the first resume only; the
        // extra is then dropped so later resumes keep the user's changes.
        Patient extra = getActivity().getIntent().getParcelableExtra("com.raltelor.pregnancywheel.pregnancy");
        if (extra != null) {
            pregnancy = extra;
            getActivity().getIntent().removeExtra("com.raltelor.pregnancywheel.pregnancy");
            // Redraws because onCreateView has already drawn the previous Patient.
            updateViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the getParcelable in onCreate.
        outState.putParcelable("com.raltelor.pregnancywheel.pregnancy", pregnancy);
    }

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so the isLoaded check in showAdIfReady runs before this request
        // can finish.
        interstitialAd.loadAd(adRequest);
        showAdIfReady();
    }

    /**
     * The counter is static and shared by all instances. Once it passes 3 and
     * interstitialAd.isLoaded() is true, show() is called and the count restarts at 0. Until then
     * it keeps growing.
     */
    private void showAdIfReady() {
        adCounter++;
        // Starting from 0, the first three calls never show the ad; the fourth shows it if one is
        // loaded. If none is loaded, each later call tries again.
        if (adCounter > 3 && interstitialAd.isLoaded()) {
            interstitialAd.show();
            adCounter = 0;
        }
    }
}
