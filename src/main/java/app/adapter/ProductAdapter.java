/*
 * Lists in-app products from their SkuDetails in a RecyclerView and starts the billing flow for
 * the one the user taps. Each row shows a picture chosen by SKU, the product title with a fixed
 * parenthesized suffix removed, the formatted price and the description. The holder registers
 * itself as the row's click listener, and each bind gives it a lambda that calls launchBilling
 * with the bound position. launchBilling builds BillingFlowParams from that product, launches the
 * flow on the given activity through the shared BillingClient, and reports some failure codes in a
 * toast.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.download.AppHelper;
import app.listener.ProductClickListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.tornelin.himnarioadventista.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    AppCompatActivity activity;
    BillingClient billingClient;
    List<SkuDetails> products;
    /**
     * Shows the toast messages for the billing response codes handled in launchBilling.
     */
    AppHelper messenger;
    private Context context;

    public ProductAdapter(AppCompatActivity activity, List<SkuDetails> products, BillingClient billingClient, Context context) {
        this.activity = activity;
        this.products = products;
        this.billingClient = billingClient;
        this.messenger = new AppHelper(activity);
        this.context = context;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_products_inapp, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {

        // The picture is chosen by an exact, case-sensitive SKU match; any other SKU loads no
        // image in this method.
        if (products.get(position).getSku().equals("001paper")) {
            Glide.with(context).load(R.drawable.ic_paper_donative).into(holder.pictureView);
        }
        else if (products.get(position).getSku().equals("002website")) {
            Glide.with(context).load(R.drawable.ic_web_donative).into(holder.pictureView);
        }
        else if (products.get(position).getSku().equals("003device")) {
            Glide.with(context).load(R.drawable.ic_device_donative).into(holder.pictureView);
        }
        else if (products.get(position).getSku().equals("004software")) {
            Glide.with(context).load(R.drawable.ic_software_donative).into(holder.pictureView);
        }

        // replaceAll takes a regular expression, so the parentheses are escaped. A title
        // containing a space followed by that parenthesized text loses it, and any other title is
        // shown unchanged.
        holder.nameView.setText(products.get(position).getTitle().replaceAll(" \\(Himnario Adventista\\)", ""));
        holder.priceView.setText(products.get(position).getPrice());
        holder.descriptionView.setText(products.get(position).getDescription());
        // The lambda picks the product by the position captured at this bind; the view and index
        // the holder passes in are not read.
        holder.setClickListener(((view, index) -> launchBilling(position, view, index)));

    }

    private void launchBilling(int position, View view, int index) {
        BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder();
        billingFlowParams.setSkuDetails(products.get(position));
        BillingFlowParams flowParams = billingFlowParams.build();
        // The response code only says whether the flow could be started. The purchase outcome
        // itself is delivered later to the BillingClient's purchases listener, not here.
        int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();

        // Only these six codes produce a message; OK, USER_CANCELED and every other code fall
        // through with nothing shown.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                messenger.showToast("Elemento Comprado Anteriormente");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                messenger.showToast("Error de Desarrollo");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                messenger.showToast("Compra No Disponible");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                messenger.showToast("Servicio Desconectado");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                messenger.showToast("Caracter\u00edstica no Soportada");
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                messenger.showToast("Servicio Fuera de Tiempo");
                break;
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView pictureView;
        TextView nameView, priceView, descriptionView;
        ProductClickListener clickListener;

        public ProductViewHolder(View view) {
            super(view);
            this.pictureView = view.findViewById(R.id.ivPictureSupport);
            this.nameView = view.findViewById(R.id.tvProductName);
            this.priceView = view.findViewById(R.id.tvProductPrice);
            this.descriptionView = view.findViewById(R.id.tvProductDescription);
            // The holder is the click listener for the whole row, and onClick forwards to
            // whichever ProductClickListener the most recent bind set.
            view.setOnClickListener(this);
        }

        public void setClickListener(ProductClickListener productClickListener) {
            this.clickListener = productClickListener;
        }

        @Override
        public void onClick(View v) {
            clickListener.onProductClick(v, getAdapterPosition());
        }
    }
}
