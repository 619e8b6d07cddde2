/*
 * Shows a list of watch entries. Each row has a name, an image loaded from a URL and a button that
 * opens the entry's store link. addAll first adds the items, then copies each item's three strings
 * into a DataHolder array through buildCache, then redraws the list. getView reads only that array
 * by position, so the array must be rebuilt after every change to the items. Inflated rows are
 * reused, and each row keeps a ViewHolder in its view tag.
 */
package com.ixmelia.raldafen.torque.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.ixmelia.raldafen.torque.R;
import com.ixmelia.raldafen.torque.weather.model.Watch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RaldaFenAdapter extends ArrayAdapter<Watch> {

    private List<Watch> watches = new ArrayList<>();

    /**
     * One entry per item, with the same index as the adapter position. It stays null until
     * buildCache first runs.
     */
    private DataHolder[] mData;

    /**
     * Constructor
     *
     * @param context  The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when
     *                 instantiating views.
     * @param watches  list of {@link Watch}
     */
    public RaldaFenAdapter(final Context context,
                           final int resource,
                           final List<Watch> watches) {
        super(context, resource, watches);
        this.watches = watches;
    }

    @Override
    public View getView(final int position,
                        View convertView,
                        ViewGroup parent) {

        final ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in. The holder is stored in
        // the tag so that reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.watch_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position indexes the cache directly, so the cache length must equal getCount when
        // the list draws.
        final DataHolder dataHolder = mData[position];

        viewHolder.mName.get().setText(dataHolder.name);

        final ButtonRectangle googlePlayBtn = viewHolder.mGpUrlBtn.get();
        // The listener is replaced on every bind. A recycled row therefore opens the link of the
        // item it shows now, not the item it showed before.
        googlePlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(dataHolder.gpUrl)));
            }
        });
        // The helper loads the image from mUrlImage, with default_item_logo passed as the default
        // drawable.
        UrlImageViewHelper.setUrlDrawable(viewHolder.mImageView.get(), dataHolder.mUrlImage, R.drawable.default_item_logo);
        return convertView;
    }


    /**
     * Copies the items in order. For example, with 3 items the array gets length 3, and mData[2]
     * holds the name, image URL and store URL of getItem(2).
     */
    public void buildCache() {
        mData = new DataHolder[getCount()];
        for (int i = 0; i < getCount(); i++) {
            final Watch watch = getItem(i);
            mData[i] = new DataHolder();
            mData[i].name = watch.getName();
            mData[i].mUrlImage = watch.getImageUrl();
            mData[i].gpUrl = watch.getGpUrl();
        }
    }

    /**
     * The order matters. super.addAll runs first so getCount includes the new items, then the
     * cache is rebuilt, and only then is the list told to redraw.
     */
    @Override
    public void addAll(Collection<? extends Watch> collection) {
        super.addAll(collection);
        buildCache();
        notifyDataSetChanged();
    }

    /**
     * ViewHolder class
     */
    public static class ViewHolder {
        public WeakReference<TextView> mName;
        public WeakReference<ButtonRectangle> mGpUrlBtn;
        public WeakReference<ImageView> mImageView;

        public ViewHolder(final View view) {
            mName = new WeakReference<TextView>(
                    (TextView) view.findViewById(R.id.watchName)
            );
            mGpUrlBtn = new WeakReference<ButtonRectangle>(
                    (ButtonRectangle) view.findViewById(R.id.googlePlayUrlBtn)
            );
            mImageView = new WeakReference<ImageView>(
                    (ImageView) view.findViewById(R.id.imageView)
            );

        }
    }

    /**
     * Plain copy of the three strings a row needs, taken from a Watch when the cache is built.
     */
    public static final class DataHolder {
        public String name;
        public String gpUrl;
        public String mUrlImage;
    }
}
