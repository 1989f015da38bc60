/*
 * Binds Category items to a title and an image loaded with Picasso. A tap records selectedPosition
 * and passes the position and the whole list to the listener. setListener must be called before
 * any row is tapped, because onCategoryClick calls the listener without a null check.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantadex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.model.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    Context context;
    ArrayList<Category> categories;
    /**
     * Starts at 0 and changes only on a tap. The adapter stores it for outside readers and does
     * not use it when binding.
     */
    public int selectedPosition = 0;
    CategoryClickListener listener;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        Category category = categories.get(position);
        holder.title.setText(category.getName());
        // A null or empty URL skips the load. A recycled row then keeps whatever image it showed
        // before.
        if (!TextUtils.isEmpty(category.getUrl())) {
            Picasso.get()
                    .load(category.getUrl())
                    .resize(200, 150)
                    .placeholder(R.drawable.cat_bg_gradient)
                    .into(holder.image);
        }
        // The position is captured at bind time and reaches the listener unchanged.
        holder.itemView.setOnClickListener(v -> onCategoryClick(position, v));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    private void onCategoryClick(int position, View view) {
        selectedPosition = position;
        // Throws NullPointerException if setListener has not been called.
        this.listener.onCategoryClicked(position, categories);
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public interface CategoryClickListener {
        void onCategoryClicked(int position, ArrayList<Category> categories);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;

        public CategoryViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.cat_img);
            title = view.findViewById(R.id.cat_title);
        }
    }

}
