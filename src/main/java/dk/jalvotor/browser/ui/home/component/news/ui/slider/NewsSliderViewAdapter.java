/*
 * Pager adapter and news callback for the slider. It registers itself with a new
 * MsnNewsSliderFetcher and collects delivered items in dataList. It builds one page per item,
 * showing the title and image, and a tap opens the link in a new tab.
 */
package dk.jalvotor.browser.ui.home.component.news.ui.slider;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.home.component.news.mgr.NewsCallBack;
import dk.jalvotor.browser.ui.home.component.news.mgr.NewsModel;
import dk.jalvotor.browser.ui.home.component.news.mgr.fetcher.MsnNewsSliderFetcher;
import dk.jalvotor.browser.ui.home.widget.CustomHomeViewTextView;

import java.util.ArrayList;

public class NewsSliderViewAdapter extends PagerAdapter implements NewsCallBack {

    private final NewsSliderView newsSliderView;
    private LayoutInflater layoutInflater;
    /**
     * Items are appended by onNewsLoaded and never removed here. getCount reports its size, so the
     * pager shows no pages until the first delivery.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    public NewsSliderViewAdapter(NewsSliderView newsSliderView) {
        this.newsSliderView = newsSliderView;
        layoutInflater = LayoutInflater.from(newsSliderView.getContext());
        new MsnNewsSliderFetcher().setNewsCallBack(this);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
        public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView;
        // Position 66666 inflates a separate layout with no data. Every other position must be a
        // valid index into dataList holding a NewsModel.
        if (position != 66666) {

            convertView = layoutInflater.inflate(R.layout.view_news_slider_item, container, false);
            container.addView(convertView);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.ImageView);
            final CustomHomeViewTextView textView = (CustomHomeViewTextView) convertView.findViewById(R.id.TextView);
            NewsModel newsModel = ((NewsModel) dataList.get(position));
            textView.setText(newsModel.getTitle());

            // Picasso loads the image asynchronously into imageView, using the activity as its
            // context.
            if(newsSliderView.uiController != null)
                Picasso.with(newsSliderView.uiController.getActivity()).load(newsModel.getImage()).into(imageView);



            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link in a new tab with the same incognito state as the current
                    // tab.
                    newsSliderView.uiController.addCloseWhenBackTab(newsModel.getLink(), newsSliderView.uiController.getTab().isIncognito(), false, false);
                }
            });

        } else {
            convertView = layoutInflater.inflate(R.layout.view_news_slider_item_ad, container, false);
            container.addView(convertView);
        }
        return convertView;
    }

    @Override
    public void onNewsLoaded(String type, ArrayList<NewsModel> news) {
        // Only "slider" deliveries are used. notifyDataSetChanged makes the pager reread getCount,
        // and it must run on the main thread, where the slider fetcher's onPostExecute calls it.
        if(type.equals("slider")){
            dataList.addAll(news);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onNewsError(String type) {

    }
}
