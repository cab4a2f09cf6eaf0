/*
 * Looks up the views of the subscription screen once, by id, under a given root view and keeps
 * them in public final fields. There are a shimmer, an option row and a price label for each of
 * the week, month and year plans, plus the flipper, close button, link and footer views. The
 * binding must be built after the layout is inflated. findViewById returns null for any id that is
 * not under root, so a field can be null if the layout lacks that view.
 */
package bindings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalladex.blendme.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * The views of activity_subscription that Subscription uses, found by id on the layout's root.
 */
public class ActivitySubscriptionBinding {

    /**
     * The four shimmer wrappers (week, month, year, link) are separate from the option rows, so a
     * caller can stop each one's loading shimmer on its own.
     */
    public final ShimmerLayout weekShimmer;
    public final ShimmerLayout monthShimmer;
    public final ShimmerLayout yearShimmer;
    public final ShimmerLayout linkShimmer;
    public final ViewFlipper viewFlipper;
    public final ImageButton closeButton;
    public final RelativeLayout weekOption;
    public final RelativeLayout monthOption;
    public final RelativeLayout yearOption;
    public final TextView linkText;
    public final TextView footerText;
    public final TextView weekPriceText;
    public final TextView monthPriceText;
    public final TextView yearPriceText;

    /**
     * Every lookup searches root's subtree, so passing a view other than the layout's root can
     * leave fields null.
     */
    public ActivitySubscriptionBinding(View root) {
        weekShimmer = root.findViewById(R.id.week_shimmer);
        monthShimmer = root.findViewById(R.id.month_shimmer);
        yearShimmer = root.findViewById(R.id.year_shimmer);
        linkShimmer = root.findViewById(R.id.link_shimmer);
        viewFlipper = root.findViewById(R.id.view_flipper);
        closeButton = root.findViewById(R.id.close_button);
        weekOption = root.findViewById(R.id.week_option);
        monthOption = root.findViewById(R.id.month_option);
        yearOption = root.findViewById(R.id.year_option);
        linkText = root.findViewById(R.id.link_text);
        footerText = root.findViewById(R.id.footer_text);
        weekPriceText = root.findViewById(R.id.week_price_text);
        monthPriceText = root.findViewById(R.id.month_price_text);
        yearPriceText = root.findViewById(R.id.year_price_text);
    }
}
