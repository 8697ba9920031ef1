/*
 * Edits the looks part of the user's own profile through three seek bars, three single-choice
 * spinners and one multi-choice spinner. Each control is filled from a ProfileSelection option
 * list and preset from the matching OwnAccount profile field. onResume starts a LoadProfileTask,
 * which calls setData, which runs one bind method per attribute. A user change writes the chosen
 * option id into account's profile and calls notifyAccountChanged so the host OwnProfileFragment
 * gets the updated account. The shape and hair length bars give each option 25 progress steps and
 * snap to a segment end on release.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.HintSpinnerAdapter;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.profile.BodyArtAttribute;
import com.obsatro.android.model.profile.EyeColorAttribute;
import com.obsatro.android.model.profile.HairColorAttribute;
import com.obsatro.android.model.profile.HairLengthAttribute;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.ProudAttribute;
import com.obsatro.android.model.profile.ShapeAttribute;
import com.obsatro.android.model.profile.SizeAttribute;
import com.obsatro.android.model.profile.WellAttribute;
import com.obsatro.android.ui.views.ArrayCallback;
import com.obsatro.android.ui.views.MultiSpinner;
import com.obsatro.android.ui.views.ObservableScrollView;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OwnProfileLooksFragment extends Fragment
{
	private ObservableScrollView scrollView;
	private View progressView;

	private MultiSpinner proudsSpinner;
	private SeekBar heightSeek;
	private SeekBar shapeSeek;
	private SeekBar hairLengthSeek;
	TextView heightValue;
	TextView shapeValue;
	TextView hairLengthValue;
	private Spinner hairColorSpinner;
	private Spinner eyeColorSpinner;
	private Spinner bodyArtSpinner;
	
	private ArrayAdapter<String> hairColorItems; 
	private HintSpinnerAdapter hairColorAdapter; 
	
	private ArrayAdapter<String> eyeColorItems; 
	private HintSpinnerAdapter eyeColorAdapter; 
	
	private ArrayAdapter<String> bodyArtItems; 
	private HintSpinnerAdapter bodyArtAdapter;

	/**
	 * Shared with the seek-bar and spinner listeners, which read options from selection and write
	 * ids into account; both stay null until setData runs, and every listener checks for that.
	 */
	ProfileSelection selection;
	OwnAccount account;

	/**
	 * Package-private so LoadProfileTask can show and hide the overlay and clear loadTask; a
	 * non-null loadTask means a load is pending.
	 */
	ShowHideController loadingOverlay;
	LoadProfileTask loadTask;


	public static OwnProfileLooksFragment newInstance()
	{
		OwnProfileLooksFragment fragment = new OwnProfileLooksFragment();

		// The arguments bundle is empty; nothing here reads it.
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	public OwnProfileLooksFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_own_profile_page_looks, container, false);
		
		scrollView = (ObservableScrollView) mainView.findViewById(R.id.fragment_own_profile_page_looks_layout);
		// Scroll events go to a static callback on OwnProfileFragment, not to a per-instance
		// listener.
		scrollView.setOnScrollChangedListener(OwnProfileFragment.callback);

		progressView = mainView.findViewById(R.id.fragment_own_profile_page_looks_progress);
		// LoadProfileTask calls showFirst on this controller before loading and hideFirst when it
		// finishes or is cancelled.
		loadingOverlay = new ShowHideController(scrollView, progressView);
		
		proudsSpinner = (MultiSpinner) mainView.findViewById(R.id.fragment_own_profile_page_looks_prouds_spinner);
		proudsSpinner.setLimit(3);
		proudsSpinner.setMinLimit(3);

		heightSeek = (SeekBar) mainView.findViewById(R.id.fragment_own_profile_page_looks_height_seek);
		heightValue  = (TextView) mainView.findViewById(R.id.fragment_own_profile_page_looks_height_value);
		heightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Holds the size id reached in the current drag; it is reset when a touch starts, so
			// only a drag that moves the bar writes a size.
			private Long sizeId;
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// onProgressChanged also fires for the setProgress calls in bindSizes, so the
				// label follows the preset; progress is the option index directly because
				// bindSizes sets max to options minus one.
				if (selection != null && selection.getSize() != null && selection.getSize().getOptions() != null) {
					heightValue.setText(selection.getSize().getOptions().get(progress).getText());
					sizeId = selection.getSize().getOptions().get(progress).getId();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				sizeId=null;
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The size is written only if this drag produced an id and the account has a
				// profile.
				if (sizeId != null && account != null && account.getProfile() != null) {
					account.getProfile().setSize1(sizeId.intValue());
					notifyAccountChanged();
				}
			}
		});

		shapeSeek = (SeekBar) mainView.findViewById(R.id.fragment_own_profile_page_looks_shape_seek);
		shapeValue  = (TextView) mainView.findViewById(R.id.fragment_own_profile_page_looks_shape_value);
		shapeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private Long shapeId;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (selection != null && selection.getShape() != null && selection.getShape().getOptions() != null) {
					// Each option owns 25 progress steps: with 4 options max is 99, and progress
					// 60 gives index 2.
					int curIndex = progress / 25;
					shapeValue.setText(selection.getShape().getOptions().get(curIndex).getText());
					shapeId = selection.getShape().getOptions().get(curIndex).getId();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				shapeId=null;
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The id is recomputed on release, so a touch that does not move the thumb still
				// writes the option of the current segment after onStartTrackingTouch cleared it.
				if (selection != null && selection.getShape() != null && selection.getShape().getOptions() != null) {
					final int progress = seekBar.getProgress();
					// snap to the end of the current 25-step segment
					int alignedprogress = 24 + (progress / 25 * 25);
					// Example: progress 60 becomes 24 + 50 = 74, the last step of segment 2, which
					// is the same position bindShapes uses for a preselected option.
					if (alignedprogress != progress) {
						seekBar.setProgress(alignedprogress);
					}

					int curIndex = alignedprogress / 25;
					shapeValue.setText(selection.getShape().getOptions().get(curIndex).getText());
					shapeId = selection.getShape().getOptions().get(curIndex).getId();
				}
				// The profile is set and the host notified even when the id equals the one already
				// stored.
				if (shapeId != null && account != null && account.getProfile() != null) {
					account.getProfile().setShape1(shapeId.intValue());
					notifyAccountChanged();
				}
			}
		});

		hairLengthSeek = (SeekBar) mainView.findViewById(R.id.fragment_own_profile_page_looks_hairlength_seek);
		hairLengthValue  = (TextView) mainView.findViewById(R.id.fragment_own_profile_page_looks_hairlength_value);
		hairLengthSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private Long hairLengthId;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (selection != null && selection.getHairLength() != null && selection.getHairLength().getOptions() != null) {
					int curIndex = progress / 25;
					hairLengthValue.setText(selection.getHairLength().getOptions().get(curIndex).getText());
					hairLengthId = selection.getHairLength().getOptions().get(curIndex).getId();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				hairLengthId=null;
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Same snapping as the shape bar; with 3 options, progress 30 snaps to 49 and
				// selects index 1.
				if (selection != null && selection.getHairLength() != null && selection.getHairLength().getOptions() != null) {
					final int progress = seekBar.getProgress();
					// snap to the end of the current 25-step segment
					int alignedprogress = 24 + (progress / 25 * 25);
					if (alignedprogress != progress) {
						seekBar.setProgress(alignedprogress);
					}

					int curIndex = alignedprogress / 25;
					hairLengthValue.setText(selection.getHairLength().getOptions().get(curIndex).getText());
					hairLengthId = selection.getHairLength().getOptions().get(curIndex).getId();
				}
				if (hairLengthId != null && account != null && account.getProfile() != null) {
					// ids 1 and 4 are swapped between the options and the profile
					int lngId = hairLengthId.intValue();
					switch(lngId)
					{
					case 1:
						lngId = 4;
						break;
					case 4:
						lngId = 1;
						break;
					}
					account.getProfile().setHairLength1(lngId);
					notifyAccountChanged();
				}
			}
		});

		hairColorSpinner = (Spinner) mainView.findViewById(R.id.fragment_own_profile_page_looks_haircolor_spinner);
		
		// Plain item list wrapped by the hint adapter below; bindHairColors refills this same list
		// instead of creating a new one.
		hairColorItems = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		
		// The anonymous subclass supplies the hint row shown before a choice, using the
		// attribute's own prompt string; eye colour and body art repeat this pattern.
		hairColorAdapter = new HintSpinnerAdapter(hairColorItems, android.R.layout.simple_list_item_1, getActivity()) {
			@Override
			protected View getHintView(ViewGroup parent) {
				View v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				TextView tv = (TextView) v.findViewById(android.R.id.text1);
				tv.setText(getString(R.string.own_profile_page_looks_haircolor_choose));
	
				return v;
			}
		};
		hairColorSpinner.setAdapter(hairColorAdapter);

		eyeColorSpinner = (Spinner) mainView.findViewById(R.id.fragment_own_profile_page_looks_eyecolor_spinner);
		
		eyeColorItems = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		
		eyeColorAdapter = new HintSpinnerAdapter(eyeColorItems, android.R.layout.simple_list_item_1, getActivity()) {
			@Override
			protected View getHintView(ViewGroup parent) {
				View v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				TextView tv = (TextView) v.findViewById(android.R.id.text1);
				tv.setText(getString(R.string.own_profile_page_looks_eyecolor_choose));
	
				return v;
			}
		};
		eyeColorSpinner.setAdapter(eyeColorAdapter);

		
		bodyArtSpinner = (Spinner) mainView.findViewById(R.id.fragment_own_profile_page_looks_bodyart_spinner);
		
		bodyArtItems = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		
		bodyArtAdapter = new HintSpinnerAdapter(bodyArtItems, android.R.layout.simple_list_item_1, getActivity()) {
			@Override
			protected View getHintView(ViewGroup parent) {
				View v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				TextView tv = (TextView) v.findViewById(android.R.id.text1);
				tv.setText(getString(R.string.own_profile_page_looks_bodyart_choose));
	
				return v;
			}
		};
		bodyArtSpinner.setAdapter(bodyArtAdapter);

		return mainView;
	}


	@Override
	public void onResume()
	{
		super.onResume();

		// A load starts only if none is pending; LoadProfileTask clears loadTask when it finishes
		// or is cancelled, so a later resume starts a new one.
		if (loadTask == null)
		{
			loadTask = new LoadProfileTask(this);
			loadTask.executeTask(new Void[0]);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (loadTask != null) {
			loadTask.cancelTask();
		}
	}

	private void bindProuds(final List<ProudAttribute> prouds)
	{
		// With no options the spinner gets an empty list and null flags.
		List<String> proudsTexts = Collections.emptyList();
		boolean[] proudsValues = null;
		if (prouds != null && prouds.size() > 0)
		{
			proudsTexts = com.google.api.client.util.Lists.newArrayList(com.google.common.collect.Iterables.transform(prouds, ProudAttribute.TEXT_FUNCTION));
			// Flags run parallel to prouds: flag i is true when the account's proud ids contain
			// the id of prouds.get(i); stored ids with no matching option are ignored.
			proudsValues = new boolean[proudsTexts.size()];
			if (account != null && account.getProfile() != null && account.getProfile().getProuds() != null) {
				for (Integer id : account.getProfile().getProuds()) {
					for (int i = 0; i < prouds.size(); i++) {
						if (prouds.get(i).getId().intValue() == id.intValue()) {
							proudsValues[i] = true;
							break;
						}
					}
				}
			}
		}

		proudsSpinner.setItems(proudsTexts, proudsValues, getString(R.string.own_profile_page_looks_prouds_choose), new ArrayCallback()
		{
			@Override
			public void onValuesChanged(boolean[] selection)
			{
				// A missing proud list is created first so the comparison and in-place update
				// below have a list to work on.
				if (account != null && account.getProfile() != null && account.getProfile().getProuds() == null) {
					account.getProfile().setProuds(new ArrayList<Integer>());
				}
				
				// Ids are collected in option order; List.equals is order-sensitive, so the same
				// ids stored in another order count as a change once.
				List<Integer> values = new ArrayList<Integer>();
				if (prouds != null && selection != null && selection.length > 0)
				{
					for (int i = 0; i < selection.length; i++)
					{
						if (selection[i]) {
							values.add(prouds.get(i).getId().intValue());
						}
					}
				}
				// The account's existing list is updated in place; if the ids are unchanged
				// nothing is written and the host is not notified.
				if (account != null && account.getProfile() != null && account.getProfile().getProuds() != null && !account.getProfile().getProuds().equals(values)) {
					account.getProfile().getProuds().clear();
					account.getProfile().getProuds().addAll(values);
					notifyAccountChanged();
				}
			}
		}, android.R.layout.simple_spinner_dropdown_item);
	}

	private void bindSizes(List<SizeAttribute> sizes)
	{
		if (sizes != null && sizes.size() > 0)
		{
			// One progress step per option, so 5 sizes give the range 0 to 4.
			heightSeek.setMax(sizes.size()-1);

			int initialSize = -1;
			if (account != null && account.getProfile() != null && account.getProfile().getSize1() != null) {
				for (int i = 0; i < sizes.size(); i++) {
					if (sizes.get(i).getId().intValue() == account.getProfile().getSize1().intValue()) {
						initialSize = i;
						break;
					}
				}
			}
			
			// A missing or unknown stored size falls back to the middle option: 5 sizes start at
			// index 2.
			if (initialSize > -1) {
				heightSeek.setProgress(initialSize);
			} else {
				heightSeek.setProgress(sizes.size() / 2);
			}
		}
	}

	private void bindShapes(List<ShapeAttribute> shapes)
	{
		if (shapes != null && shapes.size() > 0)
		{
			// Four shapes give the range 0 to 99.
			shapeSeek.setMax((shapes.size() * 25)-1);

			int initialShape = -1;
			if (account != null && account.getProfile() != null && account.getProfile().getShape1() != null) {
				for (int i = 0; i < shapes.size(); i++) {
					if (shapes.get(i).getId().intValue() == account.getProfile().getShape1().intValue()) {
						// Preselection uses the last step of the option's segment, matching the
						// snapped position: index 1 gives 49.
						initialShape = (i+1)*25 - 1;
						break;
					}
				}
			}
			
			if (initialShape == -1) {
				// Without a stored shape, 4 options start at 50, inside segment 2; this position
				// is snapped only once the user releases the bar.
				shapeSeek.setProgress((shapes.size()*25) / 2);
			} else {
				shapeSeek.setProgress(initialShape);
			}
		}
	}

	private void bindHairLengths(List<HairLengthAttribute> lengths)
	{
		if (lengths != null && lengths.size() > 0)
		{
			hairLengthSeek.setMax((lengths.size() *25) -1);
			
			int initialLength = -1;
			if (account != null && account.getProfile() != null && account.getProfile().getHairLength1() != null) {
				// ids 1 and 4 are swapped between the profile and the options
				int lngId = account.getProfile().getHairLength1();
				switch(lngId)
				{
				case 1:
					lngId = 4;
					break;
				case 4:
					lngId = 1;
					break;
				}

				// The lookup uses the id converted to option numbering, mirroring the swap applied
				// when saving.
				for (int i = 0; i < lengths.size(); i++) {
					if (lengths.get(i).getId().intValue() == lngId) {
						initialLength = (i+1)*25 - 1;;
						break;
					}
				}
			}

			

			if (initialLength == -1) {
				hairLengthSeek.setProgress((lengths.size() *25) / 2);
			} else {
				hairLengthSeek.setProgress(initialLength);
			}
		}
	}

	private void bindHairColors(final List<HairColorAttribute> haircolors)
	{
		List<String> hairColors = Collections.emptyList();
		// Index into haircolors of the stored colour, or -1 when nothing matches.
		int preselection = -1;
		// TODO leeren Wert in den Spinner
		if (haircolors != null && haircolors.size() > 0)
		{
			hairColors = com.google.api.client.util.Lists.newArrayList(com.google.common.collect.Iterables.transform(haircolors, WellAttribute.TEXT_FUNCTION));
			if (account != null && account.getProfile() != null && account.getProfile().getHairColor1() != null) {
				for (int i = 0; i < haircolors.size(); i++) {
					if (haircolors.get(i).getId().intValue() == account.getProfile().getHairColor1().intValue()) {
						preselection = i;
						break;
					}
				}
			}
		}
		// The list is emptied and refilled even when no options arrived, so a rebind never keeps
		// stale entries.
		hairColorItems.clear();
		hairColorItems.addAll(hairColors);
		hairColorItems.notifyDataSetChanged();
		if (preselection > -1) {
			// With a preselection the spinner switches from the hint adapter to the plain list, so
			// there is no hint row and setSelection addresses the option index directly; the
			// listener below then sees a plain adapter and leaves pos unchanged.
			hairColorSpinner.setAdapter(hairColorItems); // TODO wozu war das gut? 
			hairColorSpinner.setSelection(preselection);
		}
		// The spinner may report its current item to this listener once it is set, which is
		// harmless because the profile is written only when the id differs from the stored one.
		hairColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				// Row 0 of the hint adapter is the hint (-1), row n its option n - 1.
				if (parent.getAdapter() instanceof HintSpinnerAdapter) pos--;
				// A negative pos is the hint row, which selects nothing.
				if (pos >= 0 && haircolors != null)
				{
					HairColorAttribute selectedColor = haircolors.get(pos);
					if (account != null && account.getProfile() != null && (account.getProfile().getHairColor1() == null || account.getProfile().getHairColor1().intValue() != selectedColor.getId().intValue())) {
						account.getProfile().setHairColor1(selectedColor.getId().intValue());
						notifyAccountChanged();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Same flow as bindHairColors, against the profile's eyesColor1 field.
	 */
	private void bindEyeColors(final List<EyeColorAttribute> eyecolors)
	{
		List<String> eyeColors = Collections.emptyList();
		int preselection = -1;

		if (eyecolors != null && eyecolors.size() > 0)
		{
			eyeColors = com.google.api.client.util.Lists.newArrayList(com.google.common.collect.Iterables.transform(eyecolors, WellAttribute.TEXT_FUNCTION));
			if (account != null && account.getProfile() != null && account.getProfile().getEyesColor1() != null) {
				for (int i = 0; i < eyecolors.size(); i++) {
					if (eyecolors.get(i).getId().intValue() == account.getProfile().getEyesColor1().intValue()) {
						preselection = i;
						break;
					}
				}
			}
		}
		
		
		eyeColorItems.clear();
		eyeColorItems.addAll(eyeColors);
		eyeColorItems.notifyDataSetChanged();
		if (preselection > -1) {
			eyeColorSpinner.setAdapter(eyeColorItems); // TODO wozu war das gut? 
			eyeColorSpinner.setSelection(preselection);
		}
		eyeColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				// Row 0 of the hint adapter is the hint (-1), row n its option n - 1.
				if (parent.getAdapter() instanceof HintSpinnerAdapter) pos--;
				if (pos >= 0 && eyecolors != null)
				{
					EyeColorAttribute selectedColor = eyecolors.get(pos);
					if (account != null && account.getProfile() != null && (account.getProfile().getEyesColor1() == null || account.getProfile().getEyesColor1().intValue() != selectedColor.getId().intValue())) {
						account.getProfile().setEyesColor1(selectedColor.getId().intValue());
						notifyAccountChanged();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Same flow as bindHairColors, against the profile's bodyArt field.
	 */
	private void bindBodyArts(final List<BodyArtAttribute> bodyArts)
	{
		List<String> bodyArtTexts = Collections.emptyList();
		int preselection = -1;

		if (bodyArts != null && bodyArts.size() > 0)
		{
			bodyArtTexts = com.google.api.client.util.Lists.newArrayList(com.google.common.collect.Iterables.transform(bodyArts, WellAttribute.TEXT_FUNCTION));
			if (account != null && account.getProfile() != null && account.getProfile().getBodyArt() != null) {
				for (int i = 0; i < bodyArts.size(); i++) {
					if (bodyArts.get(i).getId().intValue() == account.getProfile().getBodyArt().intValue()) {
						preselection = i;
						break;
					}
				}
			}
		} 
		
		bodyArtItems.clear();
		bodyArtItems.addAll(bodyArtTexts);
		bodyArtItems.notifyDataSetChanged();
		if (preselection > -1) {
			bodyArtSpinner.setAdapter(bodyArtItems); // TODO wozu war das gut? 
			bodyArtSpinner.setSelection(preselection);
		}
		bodyArtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				// Row 0 of the hint adapter is the hint (-1), row n its option n - 1.
				if (parent.getAdapter() instanceof HintSpinnerAdapter) pos--;
				if (pos >= 0 && bodyArts != null)
				{
					BodyArtAttribute selectedBodyArt = bodyArts.get(pos);
					if (account != null && account.getProfile() != null && (account.getProfile().getBodyArt() == null || account.getProfile().getBodyArt().intValue() != selectedBodyArt.getId().intValue())) {
						account.getProfile().setBodyArt(selectedBodyArt.getId().intValue());
						notifyAccountChanged();
					}
				} 
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Hands the changed account to the host OwnProfileFragment through refreshAccount; without a
	 * host the change stays only in this fragment's account.
	 */
	final void notifyAccountChanged() {
		
		OwnProfileFragment ownProfileFragment = FragmentUtils.findHost(this, OwnProfileFragment.class);
		if (ownProfileFragment != null) {
			ownProfileFragment.refreshAccount(account);
		}
	}
	
	final void setData(OwnAccount acc, ProfileSelection sel)
	{
		// A null account keeps the one already held; account is set before binding because every
		// bind method reads it to choose its preselection.
		if (acc != null) { this.account = acc; }
		
		// With a null selection nothing is rebound, and each attribute group missing from
		// selection leaves its control as it was.
		if (sel != null) {
			this.selection = sel;

			if (selection.getProud() != null) { bindProuds(selection.getProud().getOptions()); }
			if (selection.getSize() != null) { bindSizes(selection.getSize().getOptions()); }
			if (selection.getShape() != null) { bindShapes(selection.getShape().getOptions()); }
			if (selection.getHairLength() != null) { bindHairLengths(selection.getHairLength().getOptions()); }
			if (selection.getHairColor() != null) { bindHairColors(selection.getHairColor().getOptions()); }
			if (selection.getEyeColor() != null) { bindEyeColors(selection.getEyeColor().getOptions()); }
			if (selection.getBodyArt() != null) { bindBodyArts(selection.getBodyArt().getOptions()); }
		}
	}


}
