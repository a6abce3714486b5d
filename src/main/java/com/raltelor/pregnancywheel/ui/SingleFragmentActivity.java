/*
 * A base activity that shows the one fragment from createFragment inside the container of the
 * activity_fragment layout.
 */
package com.raltelor.pregnancywheel.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.raltelor.pregnancywheel.R;

public abstract class SingleFragmentActivity extends AppCompatActivity {

  protected abstract Fragment createFragment();


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DataBindingUtil.setContentView(this, R.layout.activity_fragment);

    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

    // After a recreation the fragment manager restores the earlier fragment, so a new one is
    // created and added only when none is found.
    if(fragment == null){
      fragment = createFragment();
      fragmentManager.beginTransaction()
              .add(R.id.fragment_container, fragment)
              .commit();
    }
  }
}
