/*
 * Shows the records under the Realtime Database node "MUDRIE_SLOVA" as a list or grid, opens a
 * tapped record's image in a full panel, and saves that image as a JPEG on external storage.
 * onCreate sets up ads and views, then restores the column count and sort order from the
 * activity's preferences. onStart attaches a FirebaseRecyclerAdapter, and onStop cleans it up. A
 * tap fills the `bytes` field, the image view and the hidden txt_img label, and the save methods
 * later read that label back as the file name. The flags show_action_bar and i_RL_img are shared
 * by the tap, back and menu handlers, and i_ads tells onAdClosed which action was waiting behind
 * an interstitial.
 */
package talvetix.g.mudrie_slova;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class Activity_Image extends AppCompatActivity {

    private static final String KEY_i_ll_bottom = "1";
    private static final String KEY_kolonka = "1";
    /**
     * save_sort stores "novi" or "stari" under this key, and load_sort reads it back with "novi"
     * as the default.
     */
    private static final String KEY_sort = "novi";

    /**
     * Set by load_sort or by a sort choice. It is null when onCreate first passes it to
     * setLayoutManager.
     */
    LinearLayoutManager mLayoutManager;
    ImageView img;
    SharedPreferences mSharedPref, sharedPreferences_i_ll_bottom,
            sharedPreferences_kolonka, sharedPreferences_sort;
    private AdView adViewActImg;
    InterstitialAd mInterstitialAd;
    private Menu menu;

    RecyclerView mRecyclerView;
    RelativeLayout.LayoutParams layoutParams;

    DatabaseReference mDatabaseReference;
    FirebaseDatabase mFirebaseDatabase;
    LinearLayout LL_bottom, LL_progressbar, LL_txt_list_ActImgPr;

    /**
     * kolonka is the grid span; action_view cycles it through 1 to 4 and saves it as a string.
     * i_ll_bottom is 1 while LL_bottom is visible and 0 while it is hidden.
     */
    int kolonka = 1, i_ll_bottom = 1;

    Toast toast;

    /**
     * Incremented once per save attempt by saveImage and saveImageRek.
     */
    int k_img = 0;
    /**
     * Flips between 0 and 1 on each tap in the main list. Closing the image panel sets it back to
     * 1, and action_view does nothing while it is 0.
     */
    int show_action_bar = 1;
    /**
     * Built on each tap from the row title minus its first character. For example "X123" becomes
     * "mudrie_slova_123". It feeds the txt_img label and the saved-file toast.
     */
    String name_title = null;
    ProgressBar progressbar;

    /**
     * 1 while the RL_img image panel is shown, 0 otherwise. Back handling, action_sort and
     * RL_img_GONE1 branch on it.
     */
    int i_RL_img = 0;

    /**
     * Main-thread handler that runs the UpdateProgressbar polling loop. onDestroy removes the
     * callback.
     */
    private Handler myHandler = new Handler();

    Animation animation;
    RelativeLayout RL_img;
    RelativeLayout RL_recyc;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after setContentView sits in one try, so an exception at any step skips the
        // steps after it silently.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__img);
        try {
            ///////////////////////////РЕКЛАМА
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            // The interstitial starts loading at once so that isLoaded() can already be true when
            // the user first triggers a gated action.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // The next ad is requested before the pending action runs, so each later gated action
            // can show a fresh ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Загружаем следующую рекламу.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    // Dispatch on i_ads: 1 finishes the back press, 2 saves the shown image, 3
                    // opens ActNov_ActivityRealTime. Any other value, such as the initial 0, only
                    // reloads the ad.
                    if (i_ads == 1) {
                        // Calls the AppCompatActivity implementation directly, which skips this
                        // class's onBackPressed and its panel and double-press checks.
                        Activity_Image.super.onBackPressed();
                    } else if (i_ads == 2) {
                        saveImageRek();
                    } else if (i_ads == 3) {
                        Intent i_sr = new Intent(Activity_Image.this, ActNov_ActivityRealTime.class);
                        startActivity(i_sr);
                    }
                }
            });

            //          BANNER-РЕКЛАМА
            adViewActImg = findViewById(R.id.adViewActImg);
            //  Создаем объект AdRequest и LOAD.
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner loads independently of the interstitial, and nothing in this activity
            // reacts to its result.
            adViewActImg.loadAd(adRequest);

            img = findViewById(R.id.img);
            LL_progressbar = findViewById(R.id.LL_progressbar);
            progressbar = findViewById(R.id.progressbar);
            RL_recyc = findViewById(R.id.RL_recyc);
            relativeLayout = new RelativeLayout(this);

            mRecyclerView = findViewById(R.id.recyclerView);

            RL_img = findViewById(R.id.RL_img);
            // The image panel starts hidden, which matches i_RL_img starting at 0.
            RL_img.setVisibility(View.GONE);
            RL_img.setBackgroundColor(Color.WHITE);

            relativeLayout = new RelativeLayout(this);

            //приложение запрашивает у пользователя соответствующее разрешение
            try {
                // Both requests use code 1, and their results are not awaited. If write access is
                // not granted, a later FileOutputStream throws, and the save method's inner catch
                // prints the stack trace.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } catch (Exception e) {
            }
            getSupportActionBar().setTitle(R.string.app_name);
            LL_bottom = findViewById(R.id.LL_bottom);
            LL_txt_list_ActImgPr = findViewById(R.id.LL_txt_list_ActImgPr);

            // loadData_kolonka parses the stored string. A NumberFormatException lands here and
            // falls back to one column with the bottom bar marked as visible.
            try {
                //загрузим количество колонок для списка
                loadData_kolonka();
            } catch (Exception e) {
                kolonka = 1;
                i_ll_bottom = 1;
            }

            // This manager, the grid below and the one from load_sort are set in that order, and
            // only the last one stays in effect.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // This replaces the layout manager set just above. load_sort runs at the end of
            // onCreate and swaps this grid for a new grid of kolonka columns when the saved value
            // is "novi", or for a LinearLayoutManager when it is "stari".
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, kolonka));
            //инициализировать Firebase
            mFirebaseDatabase = FirebaseDatabase.getInstance();

            // Both the onStart adapter and the firebaseSearch query read the children of this
            // node.
            mDatabaseReference = mFirebaseDatabase.getReference("MUDRIE_SLOVA");

            //Включение индикатора загрузки
            myHandler.postDelayed(UpdateProgressbar, 100);
            //для сортировки
            load_sort();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the list's adapter with one bound to a prefix query on each child's "search" field.
     * Clicking a result opens PostDetailActivity, not the in-activity image panel.
     */
    private void firebaseSearch(String searchText) {
        try {
            // The text is lowercased, so it only matches records whose "search" value is stored in
            // lowercase.
            String query = searchText.toLowerCase();
            Query firebaseSearchQuery = mDatabaseReference.orderByChild("search").startAt(query).endAt(query + "\uf8ff");

            FirebaseRecyclerAdapter<Model, talvetix.g.mudrie_slova.ViewHolder> firebaseSearchAdapter
                    = new FirebaseRecyclerAdapter<Model, talvetix.g.mudrie_slova.ViewHolder>(
                    Model.class, R.layout.row, talvetix.g.mudrie_slova.ViewHolder.class, firebaseSearchQuery) {
                @Override
                protected void populateViewHolder(talvetix.g.mudrie_slova.ViewHolder viewHolder, Model model, int position) {
                    viewHolder.setDetails(getApplicationContext(), model.getTitle(), model.getDescription(),
                            model.getImage());
                }

                @Override
                public talvetix.g.mudrie_slova.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    talvetix.g.mudrie_slova.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                    viewHolder.setOnClickListener(new talvetix.g.mudrie_slova.ViewHolder.ClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            TextView mTitleTv = view.findViewById(R.id.rTitleTv);
                            ImageView mImageView = view.findViewById(R.id.rImageView);

                            String mTitle = mTitleTv.getText().toString();
                            Drawable mDrawable = mImageView.getDrawable();
                            // The cast assumes the row's ImageView currently holds a
                            // BitmapDrawable.
                            Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                            Intent intent = new Intent(view.getContext(), PostDetailActivity.class);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // The bitmap travels as JPEG bytes at quality 100 in the "img" extra,
                            // and the row title goes in the "title" extra.
                            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            intent.putExtra("img", byteArray);
                            intent.putExtra("title", mTitle);
                            startActivity(intent);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });
                    return viewHolder;
                }
            };
            mRecyclerView.setAdapter(firebaseSearchAdapter);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            // Each start builds a new adapter over the whole node. onStop calls cleanup on
            // whatever adapter the list holds at that point.
            FirebaseRecyclerAdapter<Model, talvetix.g.mudrie_slova.ViewHolder> firebaseRecyclerAdapter =
                    new FirebaseRecyclerAdapter<Model, talvetix.g.mudrie_slova.ViewHolder>(Model.class, R.layout.row, talvetix.g.mudrie_slova.ViewHolder.class, mDatabaseReference) {

                        @Override
                        protected void populateViewHolder(talvetix.g.mudrie_slova.ViewHolder viewHolder, Model model, final int position) {
                            viewHolder.setDetails(getApplicationContext(), model.getTitle(), model.getDescription(),
                                    model.getImage());
                        }

                        @Override
                        public talvetix.g.mudrie_slova.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            talvetix.g.mudrie_slova.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                            viewHolder.setOnClickListener(new talvetix.g.mudrie_slova.ViewHolder.ClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Toggles the flag before the panel opens. If the outer try
                                    // fails, the catch sets it back to 1.
                                    if (show_action_bar == 0) {
                                        show_action_bar = 1;
                                    } else if (show_action_bar == 1) {
                                        show_action_bar = 0;
                                    }
                                    setTitle(Integer.toString(show_action_bar));
                                    try {
                                        //просмотр данных
                                        TextView mTitleTv = view.findViewById(R.id.rTitleTv);
                                        ImageView mImageView = view.findViewById(R.id.rImageView);


                                        String mTitle = mTitleTv.getText().toString();

                                        // substring(1) throws on an empty title, and that
                                        // exception reaches the outer catch, so the panel stays
                                        // closed.
                                        String mTitle_real = mTitle.substring(1);
                                        name_title = "mudrie_slova_" + mTitle_real;

                                        Drawable mDrawable = mImageView.getDrawable();
                                        Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                                        //уберем картинку в конверт
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                        // The field keeps the last tapped image as JPEG bytes.
                                        // Decoding them back gives img its own bitmap instead of
                                        // the row's bitmap, which is recycled along with the row.
                                        bytes = stream.toByteArray();

                                        try {
                                            RL_img.setVisibility(View.VISIBLE);
                                            i_RL_img = 1;

                                            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                            img.setImageBitmap(bmp);
                                            //скрываем список
                                            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
                                            // A width of 0 hides the list but leaves it in the
                                            // layout. The close paths restore it by giving it new
                                            // MATCH_PARENT params.
                                            params.width = 0;
                                            mRecyclerView.setLayoutParams(params);
                                            Button txt_img = findViewById(R.id.txt_img);
                                            // The label carries the target file name, for example
                                            // "mudrie_slova_123.jpg", to saveImage and
                                            // saveImageRek, which read it back with getText(). It
                                            // stays hidden, so the user never sees it.
                                            txt_img.setText(name_title + ".jpg");
                                            txt_img.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                        }
                                    } catch (Exception e) {
                                        // the panel stays closed, so the flag goes back to 1
                                        show_action_bar = 1;
                                    }
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                            return viewHolder;
                        }
                    };
            mRecyclerView.setAdapter(firebaseRecyclerAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        // Uses the adapter currently in the list, so an adapter set by firebaseSearch is cleaned
        // up too.
        super.onStop();
        // The list's adapter stops listening to the database; the next onStart builds a new one.
        if (mRecyclerView.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter) mRecyclerView.getAdapter()).cleanup();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the 100 ms progress loop, which would otherwise keep reposting itself and holding
        // the activity's views.
        myHandler.removeCallbacks(UpdateProgressbar);
        super.onDestroy();
    }

    /**
     * JPEG copy of the last tapped image, written by the tap handler in onStart.
     */
    byte[] bytes;

    /**
     * Writes imView's bitmap as a quality-100 JPEG named nameRec into the folder below, then asks
     * the media scanner to index the file. A non-bitmap drawable throws into the outer catch, and
     * nothing is written.
     */
    private void saveBitmap(ImageView imView, String nameRec) {
        try {
            Drawable mDrawable = imView.getDrawable();
            Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();

            // mkdirs returns false when the folder already exists. That result is ignored, and the
            // file is opened either way.
            File dir = new File("/sdcard/MUDRIE_SLOVA_2020/");
            dir.mkdirs();

            File file = new File(dir, nameRec);

            try (FileOutputStream fOut = new FileOutputStream(file)) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // The scan broadcast makes the new file visible to apps that read the media store.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is hidden right after inflation, but its SearchView listener is still
        // attached, so a query typed into it replaces the adapter.
        getMenuInflater().inflate(R.menu.menu, menu);

        //поиск скрыт
        menu.findItem(R.id.action_search).setVisible(false);

        //Поиск фраз
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        //Поиск
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submit and every text change rebuild the adapter. Returning false leaves
                // the SearchView's default handling in place.
                firebaseSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                firebaseSearch(newText);
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            // Opens the app's own store page through an ACTION_VIEW intent.
            case R.id.action_baho:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=talvetix.g.mudrie_slova")));

                return true;
            case R.id.action_nav:
                // i_ads is set before show(), so onAdClosed can finish the navigation. Without a
                // loaded ad, the navigation happens right away.
                i_ads = 3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent i_sr = new Intent(this, ActNov_ActivityRealTime.class);
                    startActivity(i_sr);
                }
                return true;
            case R.id.action_sort:
                // With show_action_bar only ever 0 or 1, this condition reduces to i_RL_img == 0,
                // so the sort dialog only opens while the image panel is closed.
                if (show_action_bar == 0 && i_RL_img == 0 || show_action_bar == 1 && i_RL_img == 0)
                    setDialog_sort();
                return true;
            case R.id.action_svernut_ll_bottom:
                // Flips the bottom bar with an animation. The new state is not written to
                // preferences here.
                if (i_ll_bottom == 1) {
                    //скрываем
                    i_ll_bottom = 0;

                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom);
                    LL_bottom.startAnimation(animation);
                    LL_bottom.setVisibility(View.GONE);
                } else {
                    //показываем
                    i_ll_bottom = 1;

                    //анимация появления
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top);
                    LL_bottom.startAnimation(animation);
                    LL_bottom.setVisibility(View.VISIBLE);

                }

                return true;
            case R.id.action_view:
                if (show_action_bar != 0) {
                    // Cycles the span count 1, 2, 3, 4, 1. Setting a grid here also replaces a
                    // single-column "stari" layout until the next load_sort.
                    kolonka++;
                    if (kolonka > 4)
                        kolonka = 1;
                    mRecyclerView.setLayoutManager(new GridLayoutManager(this, kolonka));
                    saveData_kolonka();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sort dialog that writes "newest" or "oldest" under the key "Sort" in mSharedPref, then
     * recreates the activity.
     */
    private void showSortDialog() {
        String[] sortOptions = {"Сначала новые", "Сначала старые"};
        //диалог
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //заголовок
        builder.setTitle("Сортировка")
                //устанавливаем значки
                .setIcon(R.drawable.ic_action_sort)
                //устанавливаем нажатие
                .setItems(sortOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first option in sortOptions, and index 1 is the second.
                        if (which == 0) {
                            SharedPreferences.Editor editor = mSharedPref.edit();
                            editor.putString("Sort", "newest"); // новые в начале
                            editor.apply();
                            //пересоздаим активность
                            recreate();
                            // recreate() only schedules the restart, so these layout calls still
                            // run on the current instance before it is replaced.
                            mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            mLayoutManager.setReverseLayout(false);
                            mLayoutManager.setStackFromEnd(false);
                            mRecyclerView.setHasFixedSize(false);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                        } else if (which == 1) {
                            SharedPreferences.Editor editor = mSharedPref.edit();
                            editor.putString("Sort", "oldest"); // старые в начале
                            editor.apply();
                            //пересоздаим активность
                            recreate();
                            mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            mLayoutManager.setReverseLayout(true);
                            mLayoutManager.setStackFromEnd(true);
                            mRecyclerView.setHasFixedSize(true);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                        }
                    }
                });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // With both flags limited to 0 and 1, the first branch means the panel is open. The second
        // branch is the exit path when the panel is closed and show_action_bar is 1. When the
        // panel is closed and show_action_bar is 0, the press does nothing.
        if (show_action_bar == 0 && i_RL_img == 1 || show_action_bar == 1 && i_RL_img == 1) {
            show_action_bar = 1;
            RL_img.setVisibility(View.GONE);
            i_RL_img = 0;
            try {

                // The list gets full-size params before the re-parenting, so it is back at full
                // width even if addView or setContentView throws into the catch.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(layoutParams);
                relativeLayout.addView(mRecyclerView);
                setContentView(relativeLayout);
            } catch (Exception e) {
            }
        } else if (show_action_bar == 1 && i_RL_img == 0) {
            // A second press within 2000 ms of the first finishes the activity through the
            // framework's back handling.
            if (doubleBackToExitPressedOnce) {

                     super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(getBaseContext(),"Для выхода нажмите еще раз...",Toast.LENGTH_SHORT).show();
            // A fresh main-thread Handler clears the flag after 2000 ms, so a later press starts
            // the two-press sequence again.
            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce=false;
                        }
                    }
                    , 2000);
        }
    }

    boolean doubleBackToExitPressedOnce = false;

    /**
     * Closes the panel like the back press does, but leaves show_action_bar unchanged.
     */
    public void RL_img_GONE() {
        RL_img.setVisibility(View.GONE);
        i_RL_img = 0;
        try {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mRecyclerView.setLayoutParams(layoutParams);
            relativeLayout.addView(mRecyclerView);
            setContentView(relativeLayout);
        } catch (Exception e) {
        }
    }

    public void toast_zagruzka_hatogi() {
        // The previous toast is cancelled so that rapid calls replace the message instead of
        // queueing several.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), R.string.app_name, Toast.LENGTH_SHORT);
        toast.show();
    }

    Button shovVideo;

    /**
     * Latest child count read by UpdateProgressbar.
     */
    int kol = 0;

    // показывает индикатор загрузки, пока список пуст
    private Runnable UpdateProgressbar = new Runnable() {
        @Override
        public void run() {
            try {
                // This counts attached child views, not data items, so 0 means nothing is on
                // screen yet. The runnable reposts itself every 100 ms until onDestroy removes it,
                // and an exception before the repost ends the loop.
                kol = mRecyclerView.getChildCount();
                // While no row view is attached, for example before the first database snapshot
                // arrives, the loading bar stays visible.
                if (kol == 0) {
                    //список пуст
                    LL_progressbar.setVisibility(View.VISIBLE);
                } else {
                    //список загружен
                    LL_progressbar.setVisibility(View.GONE);
                }
                myHandler.postDelayed(this, 100);
            } catch (Exception e) {
            }
        }
    };


    //выбор кол-ва колонок
    public void saveData_kolonka() {
        // // Создайте объект SharedPreferences.
        sharedPreferences_kolonka = getPreferences(MODE_PRIVATE);
        // Получим редактор для него.____________________sharedPreferences.edit()
        SharedPreferences.Editor editor = sharedPreferences_kolonka.edit();
        // Stored as a string, so loadData_kolonka must parse it. commit() writes synchronously
        // before returning.
        editor.putString(KEY_kolonka, Integer.toString(kolonka));
        editor.commit();  // Не забудьте подтвердить изменения
    }

    /**
     * getPreferences(MODE_PRIVATE) gives a preferences file tied to this activity class, which
     * save and load both use.
     */
    public void loadData_kolonka() {
        // Загрузка кол-ва колонок
        // // Создайте объект SharedPreferences.
        sharedPreferences_kolonka = getPreferences(MODE_PRIVATE);
        // Values written by action_view are 1 to 4. A non-numeric string throws
        // NumberFormatException, which onCreate catches.
        kolonka = Integer.parseInt(sharedPreferences_kolonka.getString(KEY_kolonka, "1"));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, kolonka));
    }

    public void saveData_i_ll_bottom() {
        // // Создайте объект SharedPreferences.
        sharedPreferences_i_ll_bottom = getPreferences(MODE_PRIVATE);
        // Получим редактор для него.____________________sharedPreferences.edit()
        SharedPreferences.Editor editor = sharedPreferences_i_ll_bottom.edit();
        editor.putString(KEY_i_ll_bottom, Integer.toString(i_ll_bottom));
        editor.commit();  // Не забудьте подтвердить изменения
    }

    /**
     * Reads the bar state with "1" as the default and applies it. Any value other than 0 or 1
     * leaves the bar's visibility as it was.
     */
    public void loadData_i_ll_bottom() {
        // Создайте объект SharedPreferences.
        sharedPreferences_i_ll_bottom = getPreferences(MODE_PRIVATE);
        i_ll_bottom = Integer.parseInt(sharedPreferences_i_ll_bottom.getString(KEY_i_ll_bottom, "1"));
        if (i_ll_bottom == 1) {
            LL_bottom.setVisibility(View.VISIBLE);
        } else if (i_ll_bottom == 0) {
            LL_bottom.setVisibility(View.GONE);
        }
    }

    public void custom_toast() {
        if (toast != null) {
            toast.cancel();
        }
        // The text repeats the folder and name_title rather than reading the file path, so it
        // matches the saved file only because the txt_img label was built from the same
        // name_title.
        toast = Toast.makeText(getApplicationContext(), "Сохранено в " + "\n" + "MUDRIE_SLOVA_2020/" + name_title + ".jpg", Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * "novi" or "stari". load_sort overwrites it at startup, and the dialog uses it to pick which
     * checkmark to show.
     */
    String s_save_sort = "novi";

    /**
     * Custom sort dialog that cannot be dismissed by back or outside taps, only by the back button
     * in its layout or by picking an option. A pick saves the choice and swaps the layout manager
     * at once, without recreating the activity.
     */
    public void setDialog_sort() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_sort);
        dialog.setCancelable(false);
        Button back = dialog.findViewById(R.id.back);

        RelativeLayout RL_novie = dialog.findViewById(R.id.RL_novie);
        RelativeLayout RL_starie = dialog.findViewById(R.id.RL_starie);

        ImageView checkbox_novi = dialog.findViewById(R.id.checkbox_novi);
        ImageView checkbox_stari = dialog.findViewById(R.id.checkbox_stari);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        RL_starie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "stari" switches to a single reversed column. Item 0 is drawn at the bottom, and
                // the list starts scrolled to the end.
                s_save_sort = "stari";
                save_sort();

                mLayoutManager = new LinearLayoutManager(getApplicationContext());
                mLayoutManager.setReverseLayout(true);
                mLayoutManager.setStackFromEnd(true);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(mLayoutManager);

                dialog.cancel();

            }
        });
        RL_novie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here "novi" sets a single forward column, while load_sort restores "novi" as a
                // grid of kolonka columns.
                s_save_sort = "novi";
                save_sort();

                mLayoutManager = new LinearLayoutManager(getApplicationContext());
                mLayoutManager.setReverseLayout(false);
                mLayoutManager.setStackFromEnd(false);
                mRecyclerView.setHasFixedSize(false);
                mRecyclerView.setLayoutManager(mLayoutManager);

                dialog.cancel();
            }
        });

        // Only the checkmark of the stored choice is visible. INVISIBLE keeps the other
        // checkmark's space in the row layout.
        if (s_save_sort.equals("novi")) {
            checkbox_novi.setVisibility(View.VISIBLE);
            checkbox_stari.setVisibility(View.INVISIBLE);
        } else if (s_save_sort.equals("stari")) {
            checkbox_novi.setVisibility(View.INVISIBLE);
            checkbox_stari.setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * Shows a dialog with the given title and the internet icon. The status flag picks the same
     * drawable in both cases.
     */
    public void showAlertDialogStatusInterneta(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        //тайтл
        alertDialog.setTitle(title);
        //нужны ли нам иконки
        alertDialog.setIcon((status) ? R.drawable.ic_internet : R.drawable.ic_internet);
        //показать сообщение дилог
        alertDialog.show();
    }



    /**
     * Same close logic as the first branch of onBackPressed. The View parameter gives it the
     * signature a layout onClick attribute needs.
     */
    public void RL_img_GONE1(View view) {
        if (show_action_bar == 0 && i_RL_img == 1 || show_action_bar == 1 && i_RL_img == 1) {
            show_action_bar = 1;
            RL_img.setVisibility(View.GONE);
            i_RL_img = 0;

            try {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(layoutParams);
                relativeLayout.addView(mRecyclerView);
                setContentView(relativeLayout);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Action waiting behind the interstitial, read by onAdClosed: 1 back, 2 save, 3 navigation.
     */
    int i_ads = 0;

    public void saveImage(View view) {
        i_ads = 2;
        // With an ad ready, the save is deferred: onAdClosed sees i_ads == 2 and calls
        // saveImageRek. Otherwise the save runs here directly.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            k_img++;
            try {
                //сохраним картинки
                TextView txt_img = findViewById(R.id.txt_img);
                //скроем подпись
                txt_img.setVisibility(View.GONE);

                //***************Сохраним картинку в папку**************************************
                Drawable mDrawable = img.getDrawable();
                // If img holds no BitmapDrawable, for example before any tap, the cast throws into
                // the outer catch, and no file is written.
                Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();

                File dir = new File("/sdcard/MUDRIE_SLOVA_2020/");
                dir.mkdirs();

                // The file name is the hidden label set on tap, so saving the same record twice
                // overwrites the same file.
                File file = new File(dir, txt_img.getText().toString());

                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    custom_toast();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Same save steps as saveImage, without the ad check. It runs from onAdClosed once the
     * interstitial is dismissed.
     */
    public void saveImageRek() {
        k_img++;
        try {
            //сохраним картинки
            TextView txt_img = findViewById(R.id.txt_img);
            //скроем подпись
            txt_img.setVisibility(View.GONE);

            //***************Сохраним картинку в папку**************************************
            Drawable mDrawable = img.getDrawable();
            Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();

            File dir = new File("/sdcard/MUDRIE_SLOVA_2020/");
            dir.mkdirs();

            File file = new File(dir, txt_img.getText().toString());

            try (FileOutputStream fOut = new FileOutputStream(file)) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
                custom_toast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
    }

    public void bg(View view) {
    }

    //------------------сортировка Начало-----------------
    public void save_sort() {
        // Создайте объект SharedPreferences.
        sharedPreferences_sort = getPreferences(MODE_PRIVATE);
        // Получим редактор для него.____________________sharedPreferences.edit()
        SharedPreferences.Editor editor = sharedPreferences_sort.edit();
        // commit() writes synchronously, so a following load_sort or a restart reads the new
        // value.
        editor.putString(KEY_sort, s_save_sort);
        editor.commit();  // Не забудьте подтвердить изменения
    }

    /**
     * Built in onCreate. The panel-closing paths move the list into it and make it the whole
     * content view.
     */
    RelativeLayout relativeLayout;

    /**
     * Restores the saved order: "novi" gives a forward grid of kolonka columns, and "stari" gives
     * a reversed single column. Any other stored value leaves the current layout manager in place.
     */
    public void load_sort() {
        // Создайте объект SharedPreferences.
        sharedPreferences_sort = getPreferences(MODE_PRIVATE);
        s_save_sort = sharedPreferences_sort.getString(KEY_sort, "novi");

        if (s_save_sort.equals("novi")) {
            mLayoutManager = new GridLayoutManager(getApplicationContext(), kolonka);
            mLayoutManager.setReverseLayout(false);
            mLayoutManager.setStackFromEnd(false);
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(mLayoutManager);
        } else if (s_save_sort.equals("stari")) {
            // GridLayoutManager extends LinearLayoutManager, so both branches can store their
            // manager in the same field.
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mLayoutManager.setReverseLayout(true);
            mLayoutManager.setStackFromEnd(true);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
    }
    //------------------сортировка Начало end---------------
}
