/*
 * Builds one row per entry of FONTS at run time. Each row loads its typeface from assets/fonts/
 * under the same file name. The row index stored as its tag is what the caller gets back, so the
 * order of FONTS must match the caller's own font list.
 */
package com.dalladex.blendme;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The font list of the older text and sticker screen. Each row shows a font's name in that font;
 * tapping a row returns result 101 with "positionValue", the row's index, in the order
 * StickerAndTextViewActivity's onActivityResult reads it.
 */
public class FontCategory_withText extends AppCompatActivity {

    /**
     * "showg.TTF" appears at index 5 and again at 14, so two rows look alike. Removing or
     * reordering any entry shifts every index after it.
     */
    static final String[] FONTS = {"ALGER.TTF", "arialbd.ttf", "remachinescript_personal_use.ttf",
            "arizonia_regular_0.ttf", "bernhc.TTF", "showg.TTF", "brushsci.TTF", "castelar.TTF",
            "dancingScript-Regular.otf", "forte.TTF", "harangton.TTF", "rage.TTF", "misteral.TTF",
            "magnet.TTF", "showg.TTF", "BOD_B.TTF", "BOD_BI.TTF", "BOD_BLAR.TTF", "BOD_CB.TTF",
            "BOD_CBI.TTF", "BOD_CI.TTF", "BOD_CR.TTF", "BOD_I.TTF", "BOD_R.TTF",
            "BACK_TO_BLACK_DEMO_REGULAR.TTF", "CalendaryHands_PERSONAL_USE_ONLY.ttf", "GIGI.TTF",
            "Hugs & Kisses xoxo Demo.ttf", "Mathlete-Bulky.otf", "MTCORSVA.TTF", "mtscriptcapitals.ttf",
            "NIAGENG.TTF", "SCRIPTBL.TTF", "SNAP____.TTF", "Sofia-Regular.otf",
            "ufonts.com_matura-mt-script-capitals.ttf", "VINERITC.TTF", "VIVALDII.TTF", "VLADIMIR.TTF"};

    LinearLayout fontList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_category_with_text);
        fontList = findViewById(R.id.font_list);
        for (int i = 0; i < FONTS.length; i++) {
            TextView row = new TextView(this);
            row.setTextSize(22);
            row.setPadding(30, 20, 30, 20);
            // The shown name is cut at the last dot. "Hugs & Kisses xoxo Demo.ttf" becomes "Hugs &
            // Kisses xoxo Demo", and "ufonts.com_matura-mt-script-capitals.ttf" keeps its inner
            // dot. A name with no dot makes lastIndexOf return -1, and substring throws.
            row.setText(FONTS[i].substring(0, FONTS[i].lastIndexOf('.')));
            // Typeface.createFromAsset throws if the file is missing from assets/fonts/.
            row.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + FONTS[i]));
            row.setTag(i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    // The tag was set from an int, so the cast unboxes the same index into FONTS.
                    data.putExtra("positionValue", (int) v.getTag());
                    // The result code is 101, not RESULT_OK, so the caller must test for 101.
                    setResult(101, data);
                    finish();
                }
            });
            fontList.addView(row);
        }
    }
}
