package com.obsatro.android.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * This adapter can be used to wrap a SpinnerAdapter to allow a prompt to be
 * inserted at the top of the spinner list.
 */
public class HintSpinnerAdapter implements ListAdapter, SpinnerAdapter {

   /**
    * Positions are shifted by one. Position 0 is the hint, and position n maps to wrapped position
    * n - 1.
    */
   protected SpinnerAdapter wrapped;
   protected LayoutInflater inflater;
   protected Context context;
   protected int layoutId;
   protected int dropDownLayoutId;

   public HintSpinnerAdapter(SpinnerAdapter wrapped, int layoutId, Context context){
      // A value of -1 means no drop-down hint layout, and the drop-down then shows an empty View
      // at position 0.
      this(wrapped, layoutId, -1, context);

   }
   public HintSpinnerAdapter(SpinnerAdapter wrapped, int layoutId, int dropDownLayoutId, Context context){
      this.wrapped = wrapped;
      this.context = context;
      this.layoutId = layoutId;
      this.dropDownLayoutId = dropDownLayoutId;

      inflater = LayoutInflater.from(context);
   }

   /**
    * @return The hint view at position 0, otherwise the view of the wrapped
    *         SpinnerAdapter, accounting for the hint.
    */
   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // convertView is never passed on. Each call inflates a view or asks the wrapped adapter for
      // a fresh one, so no views are recycled.
      return (position == 0 ?
          getHintView(parent) :
          wrapped.getView(position - 1, null, parent));
   }


   protected View getHintView(ViewGroup parent) {
      return inflater.inflate(layoutId, parent, false);
   }


   /**
    * @return The drop down prompt at position 0, otherwise the drop down view
    *         of the wrapped SpinnerAdapter, accounting for the hint.
    */
   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      return (position == 0 ?
          (dropDownLayoutId == -1 ? new View(context) : getDropDownHintView(parent)) :
          wrapped.getDropDownView(position - 1, null, parent));
   }

   /**
    * Override to provide your own dropdown hint
    * @return A new View which represents the dropdown prompt.
    * Called only when dropDownLayoutId is specified. Otherwise, an empty View is used
     * @param parent
    */
   protected View getDropDownHintView(ViewGroup parent) {
      return inflater.inflate(dropDownLayoutId, parent, false);
   }

   /**
    * @return Count from the wrapped SpinnerAdapter, plus 1 for the hint added
    *         by this class. 0 for zero size data set.
    */
   @Override
   public int getCount() {
      int count = wrapped.getCount();
      // An empty wrapped adapter hides the hint as well. 0 wrapped items give 0, while 3 give 4.
      return count == 0 ? 0 : count + 1;
   }

   /**
    * @return The first item (null) if requested, otherwise the wrapped item
    *         from accounting for the hint.
    */
   @Override
   public Object getItem(int position) {
      // null at position 0 marks the hint, so callers reading the selection must check for it.
      return (position == 0 ? null : wrapped.getItem(position - 1));
   }

   /**
    * @return Always 1.
    */
   @Override
   public int getItemViewType(int position) {
      return  1;
   }

   /**
    * @return Always 1.
    */
   @Override
   public int getViewTypeCount() {
      return 1;
   }

   /**
    * @return The item id from the wrapped SpinnerAdapter, accounting for the
    *         hint.
    */
   @Override
   public long getItemId(int position) {
      return wrapped.getItemId(position - 1);
   }


   /**
    * @return True if the wrapped adapter has stable id's.
    */
   @Override
   public boolean hasStableIds() {
      return wrapped.hasStableIds();
   }

   /**
    * @return return True if the wrapped adapter is empty
    */
   @Override
   public boolean isEmpty() {
      // Matches getCount, which returns 0 exactly when the wrapped adapter has no items.
      return wrapped.isEmpty();
   }

   /**
    * Registers an observer to listen for changes to the underlying data.
    */
   @Override
   public void registerDataSetObserver(DataSetObserver observer) {
      // Observers are registered on the wrapped adapter, so its change notifications reach the
      // spinner directly.
      wrapped.registerDataSetObserver(observer);
   }


   /**
    * Forward call to the wrapped adapter.
    */
   @Override
   public void unregisterDataSetObserver(DataSetObserver observer) {
      wrapped.unregisterDataSetObserver(observer);
   }

   /**
    * @return False, as the hint item is disabled.
    */
   @Override
   public boolean areAllItemsEnabled() {
      return false;
   }

   /**
    * @return True for every position except the first one (the hint).
    */
   @Override
   public boolean isEnabled(int position) {
      // The hint row cannot be picked from the drop-down.
      return position != 0;
   }
}
