/*
 * Hosts the sign-up flow by placing a CompanyListFragment in a container view. onSaveInstanceState
 * writes a marker key, and onCreate sets conf_flag when that key is present. On recreation from
 * saved state the fragment is therefore not added again, and the fragment manager restores the
 * existing one. The container is given the same fixed numeric id on every creation before any
 * fragment is added.
 */
package com.project.housearrest.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.project.housearrest.R;
import com.project.housearrest.fragment.CompanyListFragment;

public class SignUpPageActivity extends Activity 
{
	/*************** variable declaration *************/
	private LinearLayout signUpFragmentContainer;
	/**
	 * True only when onCreate finds the marker key in the saved state; it stops a second
	 * CompanyListFragment being added.
	 */
	private boolean conf_flag = false;
	/*************** variable declaration *************/
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The value stored is never read; onCreate checks only that the key is present.
		outState.putString("Configuraion", "change");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(savedInstanceState!= null)
		{
			if(savedInstanceState.containsKey("Configuraion"))
			{
				conf_flag = true;
			}
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup_page_for_activity);
		initView();
		loadSignUpFragment();
	}
	
	/*************** Load elements *************/
	
	private void initView()
	{
		signUpFragmentContainer = (LinearLayout)findViewById(R.id.signUpFragmentContainer);
		
	}
	
	private void loadSignUpFragment()
	{
		// The same fixed id is set on every creation, so the id the fragment was added under stays
		// the same across recreation.
		signUpFragmentContainer.setId(10);
		setFragment_holder(signUpFragmentContainer);
		if(!conf_flag)
		{
			FragmentManager fragment_manager = getFragmentManager();
			FragmentTransaction fragment_trans = fragment_manager.beginTransaction();
			CompanyListFragment companyListFragment = new CompanyListFragment();
			fragment_trans.add(signUpFragmentContainer.getId(), companyListFragment);
			fragment_trans.commit();
		}
		
	}
	
	/*************** Load elements *************/
	
	
	
	public LinearLayout getFragment_holder() 
	{
		return signUpFragmentContainer;
	}

	public void setFragment_holder(LinearLayout signUpFragmentContainer) 
	{
		this.signUpFragmentContainer = signUpFragmentContainer;
	}

}
