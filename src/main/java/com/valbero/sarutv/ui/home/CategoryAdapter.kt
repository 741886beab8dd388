/*
 * Adapter for the category strip. It tracks one selected position and styles that chip differently
 * from the rest. Taps only go to the callback, so the caller decides whether to move the selection
 * by setting selectedPosition.
 */
package com.valbero.sarutv.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valbero.sarutv.R
import com.valbero.sarutv.data.remote.model.Category
import com.valbero.sarutv.databinding.ItemCategoryBinding

/**
 * The category strip; the selected chip is drawn in the accent colour with its indicator shown.
 */
class CategoryAdapter(
    categories: List<Category>,
    private val onCategoryClick: (Category) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    var categoriesList: List<Category> = categories
        private set

    /** Setting it repaints the old and the new selection. */
    var selectedPosition: Int = 0
        set(value) {
            val old = field
            field = value
            // Both positions are repainted so that the old chip loses its accent and the new one
            // gains it. Setting the same value twice just repaints that one item twice.
            notifyItemChanged(old)
            notifyItemChanged(value)
        }

    /**
     * selectedPosition is left alone here. If the new list is shorter, the old index may point
     * past its end until the caller resets it.
     */
    fun updateCategories(newCategories: List<Category>) {
        categoriesList = newCategories
        notifyDataSetChanged()
    }

    class CategoryViewHolder(val binding: ItemCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categoriesList[position]
        val selected = position == selectedPosition
        val context = holder.itemView.context
        holder.binding.tvCategoryName.text = category.name
        holder.binding.tvCategoryName.setTextColor(
            ContextCompat.getColor(context, if (selected) R.color.accent else R.color.text_secondary)
        )
        /**
         * INVISIBLE rather than GONE keeps the indicator's space, so chips keep the same height
         * whether or not they are selected.
         */
        holder.binding.viewCategoryIndicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        /**
         * A tap does not change selectedPosition here. The highlight only moves when the
         * callback's owner sets it.
         */
        holder.itemView.setOnClickListener { onCategoryClick(category) }
    }

    override fun getItemCount(): Int = categoriesList.size
}
