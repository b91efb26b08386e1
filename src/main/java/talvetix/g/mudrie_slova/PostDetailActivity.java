/*
 * Decodes the byte array extra into a bitmap once, during onCreate, and shows it with the given
 * title; nothing is loaded afterwards.
 */
package talvetix.g.mudrie_slova;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// показывает картинку (JPEG в "img") и заголовок ("title"), переданные из поиска
public class PostDetailActivity extends AppCompatActivity {

    TextView mTitleTv;
    ImageView mImageIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        mTitleTv = findViewById(R.id.titleTv);
        mImageIv = findViewById(R.id.imageView);

        byte[] bytes = getIntent().getByteArrayExtra("img");
        String title = getIntent().getStringExtra("title");
        // decodeByteArray returns null for bytes it cannot decode, which leaves the ImageView
        // empty; a 16×8 JPEG comes out as a bitmap 16 pixels wide.
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        mTitleTv.setText(title);
        mImageIv.setImageBitmap(bmp);
    }
}
