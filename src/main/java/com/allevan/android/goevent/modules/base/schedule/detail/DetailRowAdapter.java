package com.allevan.android.goevent.modules.base.schedule.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.modules.base.adapters.BaseListAdapter;
import com.allevan.android.goevent.modules.base.adapters.BindingViewHolder;

/**
 * The rows of a detail screen's list: one data-bound layout per item, the item set as the
 * variable itemVariable, with the row's position and the screen's listeners.
 */
public class DetailRowAdapter extends BaseListAdapter<Object> {

	private final int layoutId;
	private final int itemVariable;
	private final Object[] variables;

	/**
	 * @param variables pairs of a variable id and its value, set on every row
	 */
	public DetailRowAdapter(int layoutId, int itemVariable, Object... variables) {
		// Starts with no list, so the count stays 0 until one is set.
		super(null);
		this.layoutId = layoutId;
		this.itemVariable = itemVariable;
		this.variables = variables;
	}

	@Override
	public int getItemCount() {
		return getList() == null ? 0 : getList().size();
	}

	@NonNull
	@Override
	public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
		// Runs once per view holder, not on every bind.
		onRowCreated(binding);
		return new BindingViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
		ViewDataBinding binding = holder.getBinding();
		// The variables must alternate an Integer id and its value. An odd count reads past the
		// end.
		for (int i = 0; i < variables.length; i += 2) {
			binding.setVariable((Integer) variables[i], variables[i + 1]);
		}
		// Position and item are set after the pairs, so they win over a pair with the same id.
		binding.setVariable(BR.itemPosition, position);
		binding.setVariable(itemVariable, getList().get(position));
		// Binds at once, so RecyclerView measures the row with its data in place.
		binding.executePendingBindings();
	}

	/** A new row's binding, for rows that hold lists of their own. */
	protected void onRowCreated(ViewDataBinding binding) {
	}
}
