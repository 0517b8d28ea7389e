/*
 * Lets the user place picture stickers and editable text over a chosen image, then saves the
 * composed overlay as a PNG and opens a share screen. onCreate decodes the image named by the
 * launching intent, scales it to fit above the toolbar, sizes the overlay layout to match, builds
 * the sticker grid and wires each toolbar button so that one tool panel shows at a time. Stickers
 * are tracked in mViews with mCurrentView in edit, and the newest or last-touched text item
 * becomes currentTextView; the size, shadow, format, font and color controls all act on
 * currentTextView, so a text item must exist before they are used. Saving hides every edit handle,
 * waits one second, draws the overlay into a bitmap, writes it to external storage and registers
 * it with MediaStore. Interstitial ads are cached in a static field on MyApplicationClass and
 * shown only while this app's task is on top.
 */
package com.dalladex.RepublicDayFrames;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import at.markushi.ui.CircleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StickerAndTextActivity extends AppCompatActivity {
    /**
     * sourceBitmap holds the background after onCreate has scaled it to the screen, and screenshot
     * holds the last capture made by saveImage; onDestroy recycles both, so neither may be drawn
     * after the activity is destroyed.
     */
    Bitmap sourceBitmap,screenshot;
    ImageView bottomImage;
    /**
     * mViews holds the sticker views on the canvas in the order they were added, with onTop moving
     * a touched sticker to the end; its size is what caps new stickers at nine. mTextViews is only
     * reordered by the text items' onTop callback.
     */
    private ArrayList<View> mViews,mTextViews;
     LinearLayout mainLinearLayout;
    /**
     * mCurrentView is the sticker in edit mode and currentTextView the text item whose controls
     * are shown; each setter below first takes the previous one out of edit, so only the latest of
     * each kind shows its handles.
     */
    private StickerView1 mCurrentView;
    StickerTextView currentTextView;
   public static ImageButton underline;
    Uri savedUri=null;
   ProgressDialog progressDialog;
    RelativeLayout  stickerCanvasLayout,exitLayout;
    ImageButton addTextButton,saveButton;
    TextView addTextLabel,saveTextLabel;
    LinearLayout textEditLayout,formatLayout;
    TextView formatTextLabel,colorTextLabel,fontTextLabel,textSizeLabel,shadowTextLabel,stickerText;
    ImageButton alignButton, colorButton, fontButton, textSizeButton, shadowButton,stickerButton,
    rightAlignButton, leftAlignButton, centerAlignButton, boldButton;
    HorizontalScrollView colorScroll,fontScroll,shadowColorScroll;
    SeekBar textSizeSeek, shadowSeek;
    /**
     * Set when a sticker's delete control is used; the sticker onEdit callback then leaves the
     * sticker label color alone. Being static, the value outlives this activity instance.
     */
    public static boolean  isClickedOnDelete = false;
    DialogView_Window textDialog;
    Button noButton,yesButton;
    RelativeLayout  stickerGridLayout;
    ImageButton  stickerButtons[];
    String smallName;
    /**
     * Screen size in pixels from the display metrics: it bounds the background fit in onCreate and
     * sets the grid button side to screenWidth / 3. stickerIndex is the tag of the last tapped
     * grid button.
     */
    int screenHeight,screenWidth,stickerIndex;
    private static final int GET_FONTS  = 102;
    Typeface typeface;
    final Context context = this;
    boolean adShowing = false;
    InterstitialAd interstitialAd;
    /**
     * Last values from the seek bars. shadowRadius is also the radius used when a shadow color is
     * picked and when a new text item gets its white default shadow, so it starts at 1 to match
     * shadowSeek's initial progress.
     */
    int textSize = 16, shadowRadius = 1, shadowColor = Color.RED;
    /**
     * The swatch currently shown as selected, shared by the text-color and shadow-color palettes,
     * so picking in either palette clears the highlight in the other. It starts as the indian red
     * text swatch found in onCreate.
     */
    CircleButton selectedColorButton;

    ScrollView stickerScrollView;
    RelativeLayout rootLayout;

    /**
     * Shared by every button in the sticker grid; the button's tag, not its position, decides
     * which sticker is added.
     */
    View.OnClickListener stickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nine stickers is the limit: with nine or more already placed the tap only shows a
            // toast. The grid is hidden in both cases so the canvas is visible again.
            if (mViews.size() >= 9) {
                Toast.makeText(context, "Please remove some stickers to add more stickers",
                        Toast.LENGTH_SHORT).show();
            }
            else {
                addStickerView(view);
            }
            stickerGridLayout.setVisibility(View.INVISIBLE);
        }
    };
    // stickers methods
    private void addStickerView(View view)
    {
        final StickerView1 stickerView = new StickerView1(getApplicationContext());

        // The grid button's tag holds its index i from createStickerLayout, and the full sticker
        // is the drawable named sticker_<i>; for example tag 5 decodes sticker_5, while the grid
        // button itself shows sticker5.
        stickerIndex =(int)view.getTag();
        String image="sticker_"+stickerIndex;
        int imageResourceId = context.getResources().getIdentifier(image, "drawable", context.getPackageName());
        Bitmap dpBitmap =
                BitmapFactory.decodeResource(getResources(),
                        imageResourceId);
        stickerView.setBitmap(dpBitmap);

        // Hides the current text item's handles so that only the new sticker appears selected.
        if (currentTextView != null)
        {
            currentTextView.setControlItemsHidden(true);
        }
        stickerView.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing from mViews as well as from the layout frees a slot under the
                // nine-sticker limit.
                mViews.remove(stickerView);
                stickerCanvasLayout.removeView(stickerView);
                stickerGridLayout.setVisibility(View.INVISIBLE);
                isClickedOnDelete = true;
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                // mCurrentView is used without a null check here; it is safe to dereference
                // because setCurrentEdit already set it when this sticker was added, and nothing
                // shown sets it back to null.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
                if (currentTextView != null) {
                    currentTextView.setControlItemsHidden(true);
                }
                // Touching a sticker closes every text tool: toolbar tints go white, the format
                // buttons reset and all text panels are hidden.
                mainLayoutColor();
                resetButtonColor();
                resetFormatButtonColor();
                textEditLayout.setVisibility(View.INVISIBLE);
                invisibleTextViewLayouts();
                if (!isClickedOnDelete) {
                    stickerText.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void onTop(StickerView1 topView) {
                // Moves the touched sticker to the end of mViews. Example: with [A, B, C],
                // touching A gives position 0, removal leaves [B, C], and appending gives [B, C,
                // A]; if the sticker is already last nothing changes.
                int position = mViews.indexOf(topView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View movedView = mViews.remove(position);
                mViews.add(mViews.size(), movedView);
            }
        });
        // Each sticker view spans the whole overlay layout, which onCreate sized to the scaled
        // background image.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerCanvasLayout.addView(stickerView, lp);
        stickerCanvasLayout.setGravity(RelativeLayout.CENTER_IN_PARENT);
        mViews.add(stickerView);
        // Runs after the view is in the layout and the list, so the new sticker is the one left in
        // edit mode.
        setCurrentEdit(stickerView);
    }
    /**
     * Empties the app's cache directory recursively, then deletes the directory itself. Any
     * exception is caught and ignored, so a failed clean-up never reaches the caller; onDestroy
     * calls it.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }
    /**
     * Deletes depth-first: a plain file is deleted directly, and a directory only after each child
     * has been deleted. Example: cache/a/b.txt removes b.txt, then a, then cache. The first
     * failing child stops the walk and returns false, leaving the remaining entries; a null or
     * nonexistent path also returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    /**
     * Takes the previous sticker out of edit mode before marking the given one, so the old sticker
     * drops its handles.
     */
    private void setCurrentEdit(StickerView1 stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }
    /**
     * Same hand-over for text items: the old item's controls are hidden and the new item's
     * controls are shown.
     */
    private void setCurrentTextEdit(StickerTextView textView) {
        if (currentTextView != null) {
            currentTextView.setControlItemsHidden(true);
        }
        currentTextView = textView;
        currentTextView.setControlItemsHidden(false);
    }
    /**
     * Sets up the screen. The order matters: views are looked up before the listeners that use
     * them, and stickerCanvasLayout is only looked up after the image decodes, so the early return
     * on a failed decode skips every listener set up below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_and_text);

            bottomImage = (ImageView) findViewById(R.id.bottom);
            addTextButton = (ImageButton) findViewById(R.id.add_text);
            mainLinearLayout = (LinearLayout) findViewById(R.id.main_linearLayout);
            alignButton = (ImageButton) findViewById(R.id.font_alligment);
            colorButton = (ImageButton) findViewById(R.id.changeColor);
            fontButton = (ImageButton) findViewById(R.id.font_changing);
            textSizeButton = (ImageButton) findViewById(R.id.Text_size);
            shadowButton = (ImageButton) findViewById(R.id.shadow_btnID);

            formatLayout = (LinearLayout) findViewById(R.id.format_allignment);
            rightAlignButton = (ImageButton) findViewById(R.id.right_align);
            leftAlignButton = (ImageButton) findViewById(R.id.leftAlign);
            centerAlignButton = (ImageButton) findViewById(R.id.center_align);
            boldButton = (ImageButton) findViewById(R.id.bold);
            underline = (ImageButton) findViewById(R.id.underline);
            saveButton = (ImageButton) findViewById(R.id.save);
            colorScroll = (HorizontalScrollView) findViewById(R.id.color_test);
            fontScroll = (HorizontalScrollView) findViewById(R.id.font_test);
            textSizeSeek = (SeekBar) findViewById(R.id.textOpacoty_seek);
            shadowColorScroll = (HorizontalScrollView) findViewById(R.id.shadow_color_test);
            shadowSeek = (SeekBar) findViewById(R.id.seek_shadowColor);
            // Progress 1 matches the initial shadowRadius of 1.
            shadowSeek.setProgress(1);


            rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
            textEditLayout = (LinearLayout) findViewById(R.id.linear_modifytextButton);
            addTextLabel = (TextView) findViewById(R.id.add_text_text);
            saveTextLabel = (TextView) findViewById(R.id.save_text);
            formatTextLabel = (TextView) findViewById(R.id.format_text);
            colorTextLabel = (TextView) findViewById(R.id.color_text);
            fontTextLabel = (TextView) findViewById(R.id.font_text);
            textSizeLabel = (TextView) findViewById(R.id.textSize_text);
            shadowTextLabel = (TextView) findViewById(R.id.shadow_text);

            // One dialog instance is reused for every text item; the item's onClick and
            // showTextForEdit hand it the text view to edit before showing it.
            textDialog = new DialogView_Window(this);
            noButton = (Button) findViewById(R.id.no);
            yesButton = (Button) findViewById(R.id.yes);
            exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
            selectedColorButton = (CircleButton)findViewById(R.id.color1_indian_red);
            My_Application.img_effect = this;

        // Shows the cached full-screen ad only when this app's task is the one on top.
        if(!isApplicationSentToBackground(getApplicationContext()))
            showFullscreenAd();

            // Image Sticker Layout:-
            stickerButton = (ImageButton) findViewById(R.id.sticker);
            stickerText = (TextView) findViewById(R.id.sticker_text);
            stickerScrollView = (ScrollView) findViewById(R.id.scrollView_stickers);
            stickerGridLayout = (RelativeLayout) findViewById(R.id.rel_grid);

            // Both lists start empty; they have to exist before any sticker or text item can be
            // added.
            mTextViews = new ArrayList<View>();
            mViews = new ArrayList<View>();


        // widthPixels and heightPixels are in pixels, and density converts dp to pixels for the
        // toolbar allowance below.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        float density = metrics.density;
        // The caller must pass the image URI as the "imageSticker_uri" string extra. An image
        // that cannot be opened or decoded leaves nothing to edit, so the screen closes.
        Uri myUri = Uri.parse(getIntent().getStringExtra("imageSticker_uri"));
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(myUri);
            sourceBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sourceBitmap == null) {
            Toast.makeText(this, "This image cannot be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The background must fit the screen width and the height minus 60 dp of toolbar. Example:
        // a 1080x2160 screen at density 3 gives a 1080x1980 box, and a 4000x3000 photo scales by
        // 0.27 to 1080x810.
        sourceBitmap=resizeImageToNewSize(sourceBitmap,screenWidth,(int)(screenHeight-(60*density)));
        System.out.println("##############################"+sourceBitmap.getWidth());
        System.out.println("##############################"+sourceBitmap.getHeight());
        bottomImage.setImageBitmap(sourceBitmap);

              stickerCanvasLayout =(RelativeLayout)findViewById(R.id.rootRelative1);

                // Publishes the scaled image size through static fields on SlideApplication;
                // onResume writes them again.
                SlideApplication.width=sourceBitmap.getWidth();
                SlideApplication.height=sourceBitmap.getHeight();

        // The overlay is sized exactly to the scaled bitmap and centred, so stickers and text sit
        // over the image, and getScreenShot, which draws this same layout, captures only the image
        // area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        stickerCanvasLayout.setLayoutParams(lp);


//     ############################################################### FONTS INSIDE CELL #############################################################

            Button font1 = (Button) findViewById(R.id.btn1);
            // Each font button previews its own face. The asset paths here must stay in step with
            // those in applyFonts, which picks the face from the same button ids.
            font1.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/ALGER.TTF"));

            Button font2 = (Button) findViewById(R.id.btn2);
            font2.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/arialbd.ttf"));

            Button font3 = (Button) findViewById(R.id.btn3);
            font3.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/arizonia_regular_0.ttf"));

            Button font4 = (Button) findViewById(R.id.btn4);
            font4.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF"));

            Button font5 = (Button) findViewById(R.id.btn5);
            font5.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/BELL.TTF"));

            Button font6 = (Button) findViewById(R.id.btn6);
            font6.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/BELLB.TTF"));

            Button font7 = (Button) findViewById(R.id.btn7);
            font7.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/BELLI.TTF"));

            Button font8 = (Button) findViewById(R.id.btn8);
            font8.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/bernhc.TTF"));

            Button font9 = (Button) findViewById(R.id.btn9);
            font9.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/broadw.TTF"));

            Button font10 = (Button) findViewById(R.id.btn10);
            font10.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/brushsci.TTF"));

            Button font11 = (Button) findViewById(R.id.btn11);
            font11.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/mtscriptcapitals.ttf"));

            Button font12 = (Button) findViewById(R.id.btn12);
            font12.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/castelar.TTF"));

            Button font13 = (Button) findViewById(R.id.btn13);
            font13.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/dancingScript-Regular.otf"));

            Button font14 = (Button) findViewById(R.id.btn14);
            font14.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/forte.TTF"));

            Button font15 = (Button) findViewById(R.id.btn15);
            font15.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/Hugs & Kisses xoxo Demo.ttf"));

            Button font16 = (Button) findViewById(R.id.btn16);
            font16.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/BOD_BLAR.TTF"));

            Button font17 = (Button) findViewById(R.id.btn17);
            font17.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/magnet.TTF"));

            Button font18 = (Button) findViewById(R.id.btn18);
            font18.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/misteral.TTF"));

            Button font19 = (Button) findViewById(R.id.btn19);
            font19.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/rage.TTF"));

            Button font20 = (Button) findViewById(R.id.btn20);
            font20.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/MTCORSVA.TTF"));

            Button font21 = (Button) findViewById(R.id.btn21);
            font21.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/SCRIPTBL.TTF"));

            Button font22 = (Button) findViewById(R.id.btn22);
            font22.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/showg.TTF"));

            Button font23 = (Button) findViewById(R.id.btn23);
            font23.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/Sofia-Regular.otf"));

            Button font24 = (Button) findViewById(R.id.btn24);
            font24.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/ufonts.com_matura-mt-script-capitals.ttf"));

            Button font25 = (Button) findViewById(R.id.btn25);
            font25.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/VINERITC.TTF"));

            Button font26 = (Button) findViewById(R.id.btn26);
            font26.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/VIVALDII.TTF"));

            Button font27 = (Button) findViewById(R.id.btn27);
            font27.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/VLADIMIR.TTF"));

            Button font28 = (Button) findViewById(R.id.btn28);
            font28.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/harangton.TTF"));

            Button font29 = (Button) findViewById(R.id.btn29);
            font29.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/GIGI.TTF"));

            Button font30 = (Button) findViewById(R.id.btn30);
            font30.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/Mathlete-Bulky.otf"));


      //##################################### Sticker Linear Layout ############################################

        stickerScrollView.removeAllViews();
        // 42 is the total number of sticker buttons; createStickerLayout puts three on each row,
        // which gives 14 rows, after the scroll view has been emptied.
        createStickerLayout(42);

        // A touch on the bare canvas deselects everything: sticker edit mode and text handles go
        // off, the sticker grid and all text panels are hidden and every toolbar tint goes white.
        stickerCanvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (currentTextView != null)
                {
                    currentTextView.setControlItemsHidden(true);
                }
                stickerGridLayout.setVisibility(View.INVISIBLE);
                stickerText.setTextColor(Color.WHITE);

                mainLayoutColor();
                invisibleTextViewLayouts();
                textEditLayout.setVisibility(View.INVISIBLE);
                resetButtonColor();

                // Returning true consumes the touch, so the canvas keeps receiving the rest of the
                // gesture.
                return true;
            }
        });

//    ##################################### Adding Text Inside Canvas ############################################

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every other panel and tint is cleared first, so only the text panel can end up
                // open.
                mainLayoutColor();
                resetButtonColor();
                resetFormatButtonColor();
                invisibleTextViewLayouts();
                stickerGridLayout.setVisibility(View.INVISIBLE);

                // Toggles the text tool panel and its black tint; a new text item is still added
                // below even when this tap closes the panel.
                if (textEditLayout.getVisibility() == View.INVISIBLE)
                {
                    textEditLayout.setVisibility(View.VISIBLE);
                    addTextLabel.setTextColor(Color.parseColor("#000000"));
                    addTextButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    textEditLayout.setVisibility(View.INVISIBLE);
                    addTextLabel.setTextColor(Color.WHITE);
                    addTextButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

                // Each new text item starts as the placeholder text in black, BELL face at style
                // 0, a white shadow at the current radius and size 24.
                final StickerTextView stickerView = new StickerTextView(getApplicationContext());
                stickerView.setText("Double tap to edit");
                stickerView.setTextColor(Color.BLACK);

                // The typeface field is set to this face as well, and apply_format's bold check
                // compares against that field.
                typeface = Typeface.createFromAsset(getAssets(),  "fonts/BELL.TTF");
                stickerView.setFontFace(typeface, 0);
                stickerView.setShadowColor(Color.WHITE, shadowRadius);
                stickerView.setTextSize(24);
                stickerView.setOperationListener(new StickerView.OperationListener() {

                    // A tap on the text item opens the shared dialog with this item as its target.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(MotionEvent event) {
                        textDialog.setUpdateText(stickerView);
                        textDialog.show();
                    }

                    @Override
                    public void onEdit(View.OnTouchListener listener) {
                        // Touching a text item takes any sticker out of edit mode, makes this item
                        // current, clears the other tools and opens the text panel with its tint
                        // black.
                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }
                        if (currentTextView != null) {
                            currentTextView.setControlItemsHidden(true);
                        }
                        currentTextView = stickerView;
                        currentTextView.setControlItemsHidden(false);
                        mainLayoutColor();
                        resetButtonColor();
                        resetFormatButtonColor();
                        invisibleTextViewLayouts();
                        stickerGridLayout.setVisibility(View.INVISIBLE);
                        textEditLayout.setVisibility(View.VISIBLE);
                        addTextLabel.setTextColor(Color.parseColor("#000000"));
                        addTextButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                    }

                    @Override
                    public void onTop(View.OnTouchListener listener) {
                        // Moves this item to the end of mTextViews in the same way as the sticker
                        // onTop; if it is not in the list, indexOf gives -1, and an item already
                        // last is left alone.
                        int position = mTextViews.indexOf(stickerView);
                        if (position == mTextViews.size() - 1) {
                            return;
                        }
                        View movedView = mTextViews.remove(position);
                        mTextViews.add(mTextViews.size(), movedView);

                    }

                });
                // The new item becomes current, so the text tools act on the item just added.
                stickerCanvasLayout.addView(stickerView);
                setCurrentTextEdit(stickerView);
            }
        });



        //    ##################################### Changing Color Of Text Inside Canvas ############################################


        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tool button follows one pattern: reset every tool tint, hide the other tool
                // panels, then toggle its own panel, tinting its button and label black when open
                // and white when closed.
                resetButtonColor();
                textSizeSeek.setVisibility(View.INVISIBLE);
                shadowColorScroll.setVisibility(View.INVISIBLE);
                fontScroll.setVisibility(View.INVISIBLE);
                formatLayout.setVisibility(View.INVISIBLE);
                shadowSeek.setVisibility(View.INVISIBLE);

                if (colorScroll.getVisibility() == View.INVISIBLE)
                {
                    colorScroll.setVisibility(View.VISIBLE);
                    colorTextLabel.setTextColor(Color.parseColor("#000000"));
                    colorButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    colorScroll.setVisibility(View.INVISIBLE);
                    colorTextLabel.setTextColor(Color.WHITE);
                    colorButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }

            }
        });

        //    ##################################### Changing alignment Of Text Inside Canvas ############################################

        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The format tool also clears the alignment, bold and underline tints whenever it
                // is toggled.
                resetButtonColor();
                resetFormatButtonColor();
                textSizeSeek.setVisibility(View.INVISIBLE);
                shadowColorScroll.setVisibility(View.INVISIBLE);
                fontScroll.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                shadowSeek.setVisibility(View.INVISIBLE);

                if (formatLayout.getVisibility() == View.INVISIBLE)
                {
                    formatLayout.setVisibility(View.VISIBLE);
                    formatTextLabel.setTextColor(Color.parseColor("#000000"));
                    alignButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    formatLayout.setVisibility(View.INVISIBLE);
                    formatTextLabel.setTextColor(Color.WHITE);
                    alignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }

            }
        });


        //    ##################################### Changing Font Of Text Inside Canvas ############################################

        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetButtonColor();
                textSizeSeek.setVisibility(View.INVISIBLE);
                shadowColorScroll.setVisibility(View.INVISIBLE);
                formatLayout.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                shadowSeek.setVisibility(View.INVISIBLE);

                // Only INVISIBLE and VISIBLE are handled; the panels are never set to GONE here,
                // so one of the two branches always runs.
                if (fontScroll.getVisibility() == View.INVISIBLE) {
                    fontButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                    fontTextLabel.setTextColor(Color.parseColor("#000000"));
                    fontScroll.setVisibility(View.VISIBLE);
                } else if (fontScroll.getVisibility() == View.VISIBLE) {
                    fontButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    fontScroll.setVisibility(View.INVISIBLE);
                    fontTextLabel.setTextColor(Color.WHITE);

                }
            }
        });

        //    ##################################### Setting Shadow Of Text Inside Canvas ############################################

        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetButtonColor();
                textSizeSeek.setVisibility(View.INVISIBLE);
                fontScroll.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                formatLayout.setVisibility(View.INVISIBLE);

                // The shadow tool opens two controls, a color strip and a radius bar, and it
                // counts as closed only when both are hidden.
                if (shadowColorScroll.getVisibility() == View.INVISIBLE&&shadowSeek.getVisibility() == View.INVISIBLE)
                {
                    shadowColorScroll.setVisibility(View.VISIBLE);
                    shadowSeek.setVisibility(View.VISIBLE);
                    shadowTextLabel.setTextColor(Color.parseColor("#000000"));
                    shadowButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    shadowColorScroll.setVisibility(View.INVISIBLE);
                    shadowSeek.setVisibility(View.INVISIBLE);
                    shadowTextLabel.setTextColor(Color.WHITE);
                    shadowButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }


            }
        });

        //    ##################################### Changing Size of Text Inside Canvas ############################################

        textSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetButtonColor();
                shadowColorScroll.setVisibility(View.INVISIBLE);
                fontScroll.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                formatLayout.setVisibility(View.INVISIBLE);
                shadowSeek.setVisibility(View.INVISIBLE);

                if (textSizeSeek.getVisibility() == View.INVISIBLE) {
                    textSizeSeek.setVisibility(View.VISIBLE);
                    textSizeLabel.setTextColor(Color.parseColor("#000000"));
                    textSizeButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                } else {
                    textSizeSeek.setVisibility(View.INVISIBLE);
                    textSizeLabel.setTextColor(Color.WHITE);
                    textSizeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }
            }
        });


        textSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                // Progress maps straight to the size passed to setTextSize; progress 30, for
                // example, calls setTextSize(30). There must be a current text item.
                textSize = i;
                currentTextView.setTextSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Puts the bar at the last size applied, which is the progress the user released
                // on.
                seekBar.setProgress(textSize);
            }
        });
        shadowSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                // The radius changes but the item's current shadow color is kept, by reading it
                // back and applying it again.
                shadowRadius = i;
                shadowColor = currentTextView.getShadowColor();
                currentTextView.setShadowColor(shadowColor, shadowRadius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //    ##################################### Text Alignment Inside Canvas ############################################

        rightAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The five format buttons share apply_format, which tells them apart by view id.
                apply_format(view);
            }
        });
        leftAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_format(view);
            }
        });
        centerAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_format(view);
            }
        });
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_format(view);
            }
        });
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_format(view);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the sticker grid closes the text tools first; the grid is toggled and
                // its label turns black while open.
                mainLayoutColor();
                invisibleTextViewLayouts();
                textEditLayout.setVisibility(View.INVISIBLE);
                resetButtonColor();

                if (stickerGridLayout.getVisibility() == View.INVISIBLE) {
                    stickerGridLayout.setVisibility(View.VISIBLE);
                    stickerText.setTextColor(Color.parseColor("#000000"));
                } else {
                    stickerGridLayout.setVisibility(View.INVISIBLE);
                    stickerText.setTextColor(Color.WHITE);
                }

            }
        });


        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No hides the exit prompt and stays on the screen; Yes hides it and finishes the
                // activity.
                exitLayout.setVisibility(View.INVISIBLE);

            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });

    }

    /**
     * Fills the sticker scroll view with a white vertical list of rows of three square buttons.
     * Despite its name, row is the total number of buttons: each pass of the loop places indexes
     * i, i+1 and i+2 and then steps i past them, so 42 gives buttons 0 to 41 on 14 rows, and a
     * count that is not a multiple of three leaves the last row short.
     */
    public void createStickerLayout(int row)
    {

        LinearLayout mainLayout = new LinearLayout(getApplicationContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        mainLayout.setLayoutParams(l);

        stickerButtons = new ImageButton[row];
        int i=0;
        // three sticker buttons per row
        for(i=0;i<row;i++)
        {
            LinearLayout linearLayout = new LinearLayout(getApplicationContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Three buttons per row fill the screen width: on a 1080 px screen each button is 360
            // by 360.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/3,screenWidth/3);

            System.out.println("$$$$$$$$ i value "+i);

            if(i<=row) {

                stickerButtons[i] = new ImageButton(getApplicationContext());
                stickerButtons[i].setLayoutParams(params);
                stickerButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                stickerButtons[i].setBackgroundColor(Color.TRANSPARENT);
                // The tag and id carry the index; stickerClickListener reads the tag to choose the
                // sticker drawable to add.
                stickerButtons[i].setTag(i);
                stickerButtons[i].setId(i);
                // The thumbnail is looked up by name, so the drawables sticker0 to sticker41
                // decide what the grid shows.
                int imageResourceId = context.getResources().getIdentifier("sticker"+i, "drawable", context.getPackageName());
                stickerButtons[i].setImageResource(imageResourceId);
                stickerButtons[i].setOnClickListener(stickerClickListener);
                linearLayout.addView(stickerButtons[i]);




            }
            // Advances to the second button of the row; the bound check stops a short last row
            // once the count is reached.
            i++;
            System.out.println("$$$$$$$$ i value "+i);
            if(i<row) {

                stickerButtons[i] = new ImageButton(getApplicationContext());
                System.out.println("$$$$$$$$$ D_width,"+screenWidth+" height "+screenHeight+" small name "+smallName+i);
                stickerButtons[i].setLayoutParams(params);
                stickerButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                stickerButtons[i].setBackgroundColor(Color.TRANSPARENT);
                stickerButtons[i].setTag(i);
                stickerButtons[i].setId(i);
                int imageResourceId = context.getResources().getIdentifier("sticker"+i, "drawable", context.getPackageName());
                stickerButtons[i].setImageResource(imageResourceId);
                stickerButtons[i].setOnClickListener(stickerClickListener);
                linearLayout.addView(stickerButtons[i]);


            }
            // Advances to the third button of the row; together with the loop's own increment, i
            // then points at the first button of the next row.
            i++;
            System.out.println("$$$$$$$$ i value "+i);
            if(i<row) {

                stickerButtons[i] = new ImageButton(getApplicationContext());
                System.out.println("$$$$$$$$$ D_width,"+screenWidth+" height "+screenHeight+" small name "+smallName+i);
                stickerButtons[i].setLayoutParams(params);
                stickerButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                stickerButtons[i].setBackgroundColor(Color.TRANSPARENT);
                stickerButtons[i].setTag(i);
                stickerButtons[i].setId(i);
                int imageResourceId = context.getResources().getIdentifier("sticker"+i, "drawable", context.getPackageName());
                stickerButtons[i].setImageResource(imageResourceId);
                stickerButtons[i].setOnClickListener(stickerClickListener);
                linearLayout.addView(stickerButtons[i]);

            }
            mainLayout.addView(linearLayout);


        }

        // The scroll is reset to the top so the grid opens at its first row.
        stickerScrollView.addView(mainLayout);
        stickerScrollView.fullScroll(ScrollView.FOCUS_UP);
        stickerScrollView.smoothScrollTo(0,0);

    }

    /**
     * Asks the runtime to run pending finalizers and then a garbage collection; both are only
     * requests, which the VM may ignore.
     */
    public void freeMemory()
    {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Applies the tapped format button to currentTextView, which must be set. Alignment choices
     * are exclusive, and the chosen one is tinted black.
     */
    public void apply_format(View v) {
        switch (v.getId()) {
            case R.id.bold:
                // The text item's current face is compared by reference with the last face chosen
                // here or in applyFonts. When they match, the item is set bold and the button
                // tinted black; otherwise the normal style is set and the button tinted white.
                if (currentTextView.getFontType() == typeface) {
                    currentTextView.setFontFace(typeface, Typeface.BOLD);
                    boldButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                } else {
                    currentTextView.setFontFace(typeface, Typeface.NORMAL);
                    boldButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

                }

                break;

            case R.id.right_align:

                rightAlignButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                leftAlignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                centerAlignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                currentTextView.setText_Allignment(Gravity.RIGHT);
                break;
            case R.id.leftAlign:

                rightAlignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                leftAlignButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                centerAlignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                currentTextView.setText_Allignment(Gravity.LEFT);
                break;
            case R.id.center_align:

                rightAlignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                leftAlignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                centerAlignButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                currentTextView.setText_Allignment(Gravity.CENTER);
                break;
            case R.id.underline:
                // Underline goes straight to the text item and leaves the button tint unchanged.
                currentTextView.setUnderline();
                break;

        }

    }

    //resetting main layout

    public void resetButtonColor() {

            // Whitens the five text-tool buttons and their labels; it is called before a tool
            // panel is toggled so that only the panel being opened can end up black.
            alignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            textSizeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            colorButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            fontButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            shadowButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

            formatTextLabel.setTextColor(Color.WHITE);
            colorTextLabel.setTextColor(Color.WHITE);
            fontTextLabel.setTextColor(Color.WHITE);
            textSizeLabel.setTextColor(Color.WHITE);
            shadowTextLabel.setTextColor(Color.WHITE);
        
    }
    public void resetFormatButtonColor() {

            // Whitens the alignment, bold and underline buttons, the tints that apply_format set.
            rightAlignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            leftAlignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            centerAlignButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            boldButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            underline.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        
    }
    public void mainLayoutColor()
    {
            // Whitens the main toolbar: save, sticker and add-text labels plus the save and
            // add-text icons.
            saveTextLabel.setTextColor(Color.WHITE);
            saveButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            stickerText.setTextColor(Color.WHITE);
            addTextLabel.setTextColor(Color.WHITE);
            addTextButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
    }

    public void invisibleTextViewLayouts()
    {
        // Hides every text tool panel, including both seek bars, without touching the tints.
        formatLayout.setVisibility(View.INVISIBLE);
        colorScroll.setVisibility(View.INVISIBLE);
        fontScroll.setVisibility(View.INVISIBLE);
        shadowColorScroll.setVisibility(View.INVISIBLE);
        textSizeSeek.setVisibility(View.INVISIBLE);
        shadowSeek.setVisibility(View.INVISIBLE);

    }


    /**
     * Creates an interstitial, starts loading it and caches it on MyApplicationClass. The listener
     * loads a new ad after each close, so the same cached object becomes ready to show again.
     */
    public void loadAdmobFullScreenAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("4c4095117cf70d2cc154e0feeee8f17b").build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("BE99979B6C5336F539DA947A478D815E").build();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("Ad loaded admob !!!!!!!!!!!!!!");
                // Once loaded, the ad is stored again in the shared static field, where
                // showFullscreenAd picks it up.
                MyApplicationClass.interstitialAd_admob = interstitialAd;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();


            }
        });
        // The ad is cached before it has loaded, so a later showFullscreenAd finds a non-null ad
        // and does not build another one; it shows the ad once isLoaded is true.
        MyApplicationClass.interstitialAd_admob = interstitialAd;
    }
    @Override
    protected void onResume() {
        // Writes the shared size again on every resume, because another screen may have changed
        // these statics. sourceBitmap must already be decoded: onCreate decodes it, or else
        // finishes the screen, which Android then never resumes.
        SlideApplication.width=sourceBitmap.getWidth();
            SlideApplication.height=sourceBitmap.getHeight();
        super.onResume();
    }

    /**
     * Returns true only when the single top task reported by ActivityManager has a top activity
     * from another package. An empty task list or any exception gives false, which counts as in
     * the foreground, and the callers then show the ad or the share screen.
     */
    public boolean isApplicationSentToBackground(final Context context)
    {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return false;
        }
    /**
     * Sets the text color from the tapped swatch and moves the selection highlight to that swatch.
     * With no current text item, or with a view id that is not listed, it returns without changing
     * the highlight.
     */
    public void applycolor(View view)
    {
        if (currentTextView == null) {
            return;
        }
        int buttonId;
        switch (view.getId())
        {
            case R.id.color2:
                currentTextView.setTextColor(Color.argb(255, 255, 255, 0));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color2;
                break;
            case R.id.color3:
                currentTextView.setTextColor(Color.argb(255, 255, 0, 0));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color3;
                break;
            case R.id.color6:
                currentTextView.setTextColor(Color.argb(255, 255, 0, 255));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color6;
                break;
            case R.id.color7:
                currentTextView.setTextColor(Color.argb(255, 142, 56, 142));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color7;
                break;
            case R.id.color8:
                currentTextView.setTextColor(Color.argb(255, 113, 113, 198));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color8;
                break;
            case R.id.color9:
                currentTextView.setTextColor(Color.argb(255, 142, 142, 56));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color9;
                break;
            case R.id.color10:
                currentTextView.setTextColor(Color.argb(255, 198, 113, 113));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color10;
                break;
            case R.id.color11:
                currentTextView.setTextColor(Color.argb(255, 255, 165, 0));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color11;
                break;
            case R.id.color12:
                currentTextView.setTextColor(Color.parseColor("#2e9f83"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color12;
                break;
            case R.id.color13:
                currentTextView.setTextColor(Color.parseColor("#666633"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color13;
                break;
            case R.id.color14:
                currentTextView.setTextColor(Color.parseColor("#ffcc66"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color14;
                break;
            case R.id.color15:
                currentTextView.setTextColor(Color.parseColor("#006699"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color15;
                break;
            case R.id.color17:
                currentTextView.setTextColor(Color.parseColor("#f58996"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color17;
                break;
            case R.id.color18:
                currentTextView.setTextColor(Color.parseColor("#900c3e"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color18;
                break;
            case R.id.color19:
                currentTextView.setTextColor(Color.parseColor("#FFFFFF"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color19;
                break;
            case R.id.color20:
                currentTextView.setTextColor(Color.parseColor("#000000"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color20;
                break;

            case R.id.color4:
                currentTextView.setTextColor(Color.argb(255,0, 255, 255));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color4;
                break;
            case R.id.color5:
                currentTextView.setTextColor(Color.parseColor("#1A37DF"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color5;
                break;
            case R.id.color1_indian_red:
                currentTextView.setTextColor(Color.argb(255, 176, 23, 31   ));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonId = R.id.color1_indian_red;
                break;

            default:
                return;
        }
        // Every listed case has cleared the old swatch and set buttonId, so the highlight
        // background moves to the new swatch.
        selectedColorButton = (CircleButton) findViewById(buttonId);
        selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
    }

    /**
     * Picks a face by font button id and applies it to currentTextView, which must be set; an
     * unknown id returns with both the field and the item unchanged.
     */
    public void applyFonts(View view)
    {
        switch (view.getId())
        {
            case R.id.btn1:
                typeface = Typeface.createFromAsset(getAssets(),  "fonts/ALGER.TTF");
                break;
            case R.id.btn2:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");
                break;
            case R.id.btn3:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/arizonia_regular_0.ttf");
                break;
            case R.id.btn4:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
                break;
            case R.id.btn5:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/BELL.TTF");
                break;
            case R.id.btn6:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/BELLB.TTF");
                break;
            case R.id.btn7:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/BELLI.TTF");
                break;
            case R.id.btn8:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/bernhc.TTF");
                break;
            case R.id.btn9:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/broadw.TTF");
                break;
            case R.id.btn10:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/brushsci.TTF");
                break;
            case R.id.btn11:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/mtscriptcapitals.ttf");
                break;
            case R.id.btn12:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF");
                break;
            case R.id.btn13:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/dancingScript-Regular.otf");
                break;
            case R.id.btn14:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/forte.TTF");
                break;
            case R.id.btn15:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf");
                break;
            case R.id.btn16:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/BOD_BLAR.TTF");
                break;
            case R.id.btn17:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF");
                break;
            case R.id.btn18:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF");
                break;
            case R.id.btn19:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/rage.TTF");
                break;
            case R.id.btn20:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/MTCORSVA.TTF");
                break;
            case R.id.btn21:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF");
                break;
            case R.id.btn22:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/showg.TTF");
                break;
            case R.id.btn23:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
                break;
            case R.id.btn24:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_matura-mt-script-capitals.ttf");
                break;
            case R.id.btn25:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/VINERITC.TTF");
                break;
            case R.id.btn26:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/VIVALDII.TTF");
                break;
            case R.id.btn27:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/VLADIMIR.TTF");
                break;
            case R.id.btn28:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/harangton.TTF");
                break;
            case R.id.btn29:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/GIGI.TTF");
                break;
            case R.id.btn30:
                typeface = Typeface.createFromAsset(getAssets(), "fonts/Mathlete-Bulky.otf");
                break;
            default: return;
        }
        // The new face is applied in the normal style, so picking a font clears bold; the typeface
        // field now matches, and the next bold tap will make it bold.
        currentTextView.setFontFace(typeface, Typeface.NORMAL);
    }
    /**
     * Same pattern as applycolor for the shadow: the tapped swatch sets the shadow color at the
     * current shadowRadius, and the shared highlight moves to it. An unknown id returns with
     * nothing changed; unlike applycolor, there is no check for a missing current text item.
     */
    public void applyShadowColor(View view)
    {
        int buttonIds;
        switch (view.getId())
        {
            case R.id.shadow_color1:
                currentTextView.setShadowColor(Color.argb(255, 176, 23, 31), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color1;
                break;
            case R.id.shadow_color2:
                currentTextView.setShadowColor(Color.argb(255, 255, 255, 0), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color2;
                break;
            case R.id.shadow_color3:
                currentTextView.setShadowColor(Color.argb(255,255, 0, 0), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color3;
                break;

            case R.id.shadow_color4:
                currentTextView.setShadowColor(Color.argb(255,0, 255, 255), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color4;
                break;
            case R.id.shadow_color5:
                currentTextView.setShadowColor(Color.parseColor("#1A37DF"), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color5;
                break;
            case R.id.shadow_color6:
                currentTextView.setShadowColor(Color.argb(255,255, 0, 255), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color6;
                break;
            case R.id.shadow_color7:
                currentTextView.setShadowColor(Color.argb(255,142, 56, 142), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color7;
                break;
            case R.id.shadow_color8:
                currentTextView.setShadowColor(Color.argb(255,113, 113, 198), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color8;
                break;
            case R.id.shadow_color9:
                currentTextView.setShadowColor(Color.argb(255,142, 142, 56), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color9;
                break;
            case R.id.shadow_color10:
                currentTextView.setShadowColor(Color.argb(255,198, 113, 113), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color10;
                break;
            case R.id.shadow_color11:
                currentTextView.setShadowColor(Color.argb(255,255, 165, 00), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color11;
                break;
            case R.id.shadow_color12:
                currentTextView.setShadowColor(Color.parseColor("#2e9f83"), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color12;
                break;
            case R.id.shadow_color13:
                currentTextView.setShadowColor(Color.parseColor("#666633"), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color13;
                break;

            case R.id.shadow_color14:
                currentTextView.setShadowColor(Color.parseColor("#ffcc66"), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color14;
                break;
            case R.id.shadow_color15:
                currentTextView.setShadowColor(Color.parseColor("#006699"), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color15;
                break;
            case R.id.shadow_color16:
                currentTextView.setShadowColor(Color.parseColor("#f58996"), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color16;
                break;
            case R.id.shadow_color17:
                currentTextView.setShadowColor(Color.parseColor("#900c3e"), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color17;
                break;
            case R.id.shadow_color18:
                currentTextView.setShadowColor(Color.parseColor("#FFFFFF"), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color18;
                break;

            case R.id.shadow_color19:
                currentTextView.setShadowColor(Color.parseColor("#000000"), shadowRadius);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                buttonIds = R.id.shadow_color19;
                break;

            default:
                return;
        }
        selectedColorButton = (CircleButton) findViewById(buttonIds);
        selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);

    }
    public void showTextForEdit()
    {
        // Opens the shared text dialog for the current text item.
        textDialog.setUpdateText(currentTextView);
        textDialog.show();
    }

    /**
     * Writes the bitmap to a RepublicDayFrames folder on external storage and records the outcome
     * in savedUri: a file URI on success, null when the compress step fails. A null or recycled
     * bitmap returns at once and leaves savedUri as it was.
     */
    public void saveBitmap(Bitmap bitmap)
    {
        if (bitmap != null && !bitmap.isRecycled()) {

            File folder=new File(Environment.getExternalStorageDirectory()+"/"+"RepublicDayFrames");
            if(!folder.exists())
                folder.mkdirs();
            Random generator=new Random();
            // The name takes a random number from 0 to 999, for example RepublicDayFrames_42.png;
            // an earlier file with the same number is deleted and replaced, so a clash overwrites
            // a previous save.
            int n = generator.nextInt(1000);
            File myPath = new File(folder, String.format("%s_%d.png", "RepublicDayFrames", n));

            if (myPath.exists()) {
                if (myPath.delete()) {
                    try {
                        myPath.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            FileOutputStream fos = null;
            boolean written = false;
            try {
                fos = new FileOutputStream(myPath);
                // compress returns false when the bitmap cannot be encoded; an exception while
                // opening or writing leaves written false. The quality value of 100 is ignored for
                // lossless PNG.
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
            } finally {
                // Close errors are swallowed; the unbuffered stream has nothing left to write.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }

            // A failed write registers and shares nothing.
            if (!written) {
                savedUri = null;
                return;
            }
            // The file is registered in MediaStore by its absolute path, title and PNG type;
            // savedUri keeps the file URI, and that URI is what the share screen receives.
            ContentValues values1 = new ContentValues(3);
            values1.put(MediaStore.Images.ImageColumns.TITLE, "RepublicDayFrames");
            values1.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values1.put(MediaStore.Images.ImageColumns.DATA, myPath.getAbsolutePath());
            savedUri = Uri.fromFile(myPath.getAbsoluteFile());
            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values1);
        }

    }
    //saving image to sd card

    public void saveImage(View view) {
        // Closes every panel and tints save black, then takes the sticker and text items out of
        // edit, so their handles are hidden before the capture.
        mainLayoutColor();
        invisibleTextViewLayouts();
        textEditLayout.setVisibility(View.INVISIBLE);
        stickerGridLayout.setVisibility(View.INVISIBLE);

        saveTextLabel.setTextColor(Color.parseColor("#000000"));
        saveButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (currentTextView != null)
        {
            currentTextView.setControlItemsHidden(true);
        }
        progressDialog = ProgressDialog.show(StickerAndTextActivity.this, "Please Wait", "Image is saving");
        // Capture and save run on the main thread one second later, behind a progress dialog that
        // is dismissed when the work ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                screenshot =getScreenShot();
                saveBitmap(screenshot);

                // A failed save shares nothing and says so. If the app went to the background
                // during the delay, the share screen is not opened. Instead the saved file is
                // deleted and a media scan runs on its path.
                if (savedUri == null) {
                    Toast.makeText(StickerAndTextActivity.this, "The image could not be saved", Toast.LENGTH_SHORT).show();
                } else if (!isApplicationSentToBackground(StickerAndTextActivity.this)) {
                    Intent shareImageIntent = new Intent(StickerAndTextActivity.this, ShareImage.class);
                    shareImageIntent.putExtra("imageToShare-uri", savedUri.toString());
                    startActivity(shareImageIntent);
                }
                else
                {
                    // Deletion and the media scan of the old path run on a background thread.
                    final File fdelete = new File(savedUri.getPath());
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            String filePath = savedUri.getPath();
                            fdelete.delete();
                            if (fdelete.exists()) {
                                fdelete.delete();
                            }

                            MediaScannerConnection.scanFile(StickerAndTextActivity.this,
                                    new String[] {filePath}, null,
                                    null);

                            return null;
                        }
                    }.execute();
                }
                // Runs on every outcome, so the dialog is dismissed and the save tint goes back to
                // white.
                progressDialog.dismiss();
                saveTextLabel.setTextColor(Color.WHITE);
                saveButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            }
        }, 1000);

    }

    //function to Get Screenshot
    public Bitmap getScreenShot() {
        // Draws the overlay layout, which holds the stickers and text over the image. The
        // drawing-cache copy only supplies the size; the returned bitmap is a fresh ARGB_8888
        // bitmap with the layout drawn onto it.
        View v1 = findViewById(R.id.rootRelative1);
        v1.setDrawingCacheEnabled(true);
        Bitmap b = v1.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(b);
        v1.setDrawingCacheEnabled(false);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        v1.draw(canvas);

        return newBitmap;

    }
    @Override
    public void onBackPressed()
    {
        // Back does not leave straight away: it shows the exit prompt, whose Yes and No buttons
        // were wired in onCreate.
        exitLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the cached interstitial when it has loaded and the app is on top, and records whether
     * an ad was ready in adShowing.
     */
    public void showFullscreenAd()
    {
        System.out.println("isadshowvalue"+adShowing);

        // The local copy is read before any load starts: on the first call it is null, so
        // loadAdmobFullScreenAd caches a new ad, but this call still goes to the else branch and
        // shows nothing.
        InterstitialAd interstitialAd_admob = MyApplicationClass.interstitialAd_admob;
        if(interstitialAd_admob == null)
            loadAdmobFullScreenAd();

        if (interstitialAd_admob != null && interstitialAd_admob.isLoaded())
        {
            adShowing = true;
                if(! isApplicationSentToBackground(this))
                {
                    interstitialAd_admob.show();
                }
        }
        else
        {
            adShowing = false;
            System.out.println("######################################");

        }
    }


    @Override
    protected void onDestroy()
    {
        // Recycles the background and the last capture, then asks for a collection and clears the
        // cache directory.
        super.onDestroy();

        if(sourceBitmap != null)
        {
            sourceBitmap.recycle();
        }
        if(screenshot != null)
        { screenshot.recycle(); }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        deleteCache(this);
        freeMemory();
    }


    /**
     * Scales the bitmap by a single factor, the smaller of the width and height ratios, so it fits
     * inside newWidth by newHeight with its aspect ratio kept; smaller images are scaled up.
     * Example: 2000x1000 into 1080x1800 gives ratios 0.54 and 1.8, so it picks 0.54 and returns
     * 1080x540. When the sizes already match, the factor stays 1.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap,int newWidth,int newHeight)
    {
        float imageScale = 1;
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        if(oldHeight != newHeight || oldWidth != newWidth)
        {
            float widthScale = (float) newWidth / (float) oldWidth;
            float heightScale = (float) newHeight / (float) oldHeight;
            imageScale = heightScale;
            if(widthScale < heightScale)
            {
                imageScale = widthScale;
            }
        }
        // The int casts truncate, so a side can come out one pixel smaller than the box.
        return Bitmap.createScaledBitmap(bitmap, (int) (oldWidth*imageScale), (int) (oldHeight*imageScale), true);
    }


}
