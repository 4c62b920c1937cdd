/*
 * Callback with the tapped view and its position in the list, so the support screen can tell which
 * product was chosen.
 */
package app.listener;

import android.view.View;

/**
 * Receives a tap on a product card of the support screen.
 */
public interface ProductClickListener {
    void onProductClick(View view, int position);
}
