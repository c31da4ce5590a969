package ir.lanvotix.bir_food;

import android.widget.Filter;

import ir.lanvotix.bir_food.Responses.ResponseShopByCategory;

import java.util.ArrayList;
import java.util.List;

// Filters restaurants by name and hands the result to the adapter
public class ResturanAdapterFilterHelper extends Filter {
    /**
     * These fields are static and shared by every helper. The last newInstance call decides which
     * list and adapter all instances use.
     */
    static List<ResponseShopByCategory.RestaurantsBean> current_lsit;
    static RestaurantListAdapter rl_adapter;
    public static ResturanAdapterFilterHelper newInstance(List<ResponseShopByCategory.RestaurantsBean> current_lsit, RestaurantListAdapter rl_adapter) {


            ResturanAdapterFilterHelper.current_lsit = current_lsit;
            ResturanAdapterFilterHelper.rl_adapter = rl_adapter;

            return new ResturanAdapterFilterHelper();

    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();
        List<ResponseShopByCategory.RestaurantsBean> filterResultsData = new ArrayList<>();


        // Case-insensitive substring match on the name. For example, "piz" matches "Pizza Roma".
        // toUpperCase uses the default locale.
        if(constraint != null && constraint.length() > 0) {

            // CONSTRAINT TO UPPER
            constraint = constraint.toString().toUpperCase();

            // ORIGINAL DATA from the ADAPTER
            List<ResponseShopByCategory.RestaurantsBean> list = current_lsit;
            // LOOP THROUGH THE ORIGINAL DATA
            for(int i=0; i < list.size();i++) {
                ResponseShopByCategory.RestaurantsBean data = list.get(i);
                if(data.getName().toUpperCase().contains(constraint))
                    filterResultsData.add(data);
            }
            // SET THE COUNT TO THE NEW (LIST) SIZE
            results.count = filterResultsData.size();
            // SET THE VALUES TO FILTERED LIST
            results.values = filterResultsData;

            // RETURN FILTER RESULTS ...
            return results;
        } else {
            // A null or empty constraint returns the full list object itself. set_filtered_list
            // then copies its items.
            results.count = current_lsit.size();
            results.values = current_lsit;
            return results;
        }


    }

    /**
     * Filter calls this on the UI thread, while performFiltering runs on a worker thread. That
     * makes it the place to touch the adapter.
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Inform the adapter that the data has been changed
        rl_adapter.set_filtered_list((List<ResponseShopByCategory.RestaurantsBean>)results.values);
        int coun=  current_lsit.size();
            rl_adapter.notifyDataSetChanged();



    }
}
