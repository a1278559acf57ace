/*
 * Shows the details of one DanChi word taken from the launching Intent, building every view in
 * code and appending three sections to linearLayoutKey in order: a header with the key, its
 * bracketed phonetic symbols and an optional audio button, then the YiShi definitions, then the
 * LiJu example sentences with translations. Tapping the audio button calls playAudio, which offers
 * the network settings when offline and otherwise shows the pdg progress dialog, creates and
 * starts a MediaPlayer on a worker thread, and signals audioHandler so the dialog is dismissed on
 * the main thread.
 */
package com.obratro.tranlatorbyzm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import banner.utils.BannerUtils;

import com.models.DanChi;
import com.models.FaYing;
import com.models.LiJu;
import com.models.YiShi;

import java.util.List;

public class ContentActivity extends Activity {

    private LinearLayout myAdonContainerView;

    private LinearLayout linearLayoutKey;

    private DanChi danchi;
    /**
     * Assigned in playAudio before its worker thread starts, so the message that audioHandler
     * later receives always finds the dialog of that call.
     */
    ProgressDialog pdg;
    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread, so the dismissal runs where UI calls are allowed.
     */
    Handler audioHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pdg.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls cannot swap.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content);

        myAdonContainerView = (LinearLayout) findViewById(R.id.adview_ayout);
        (new BannerUtils(myAdonContainerView, this)).fillLinearLayoutBanner();

        // The launching Intent must carry a DanChi under the key "danchi"; every section below
        // reads from it.
        danchi = (DanChi) this.getIntent().getSerializableExtra("danchi");

        setTitle(danchi.getKey());

        linearLayoutKey = (LinearLayout) findViewById(R.id.linearLayoutKey);
        final List<FaYing> fys = danchi.getFs();
        // The header row with phonetics is built only when at least one FaYing exists; otherwise
        // the key is shown alone.
        if (fys != null && fys.size() != 0) {
            LinearLayout linearLayoutFy = new LinearLayout(this);
            linearLayoutFy.setOrientation(LinearLayout.HORIZONTAL);
            TextView txtKey = new TextView(this);
            txtKey.setText(danchi.getKey());
            txtKey.setTextColor(Color.WHITE);
            txtKey.setTextSize(40);
            linearLayoutFy.addView(txtKey);
            // Every phonetic gets a trailing comma, and the last one is cut off below: for ps
            // values "a" and "b" the buffer holds "[a,b," and the text becomes "[a,b]". The list
            // is non-empty here, so there is always a comma to drop.
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (int i = 0; i < fys.size(); i++) {
                sb.append(fys.get(i).getPs() + ",");
            }
            TextView txtYb = new TextView(this);
            txtYb.setText(sb.toString().substring(0, sb.toString().length() - 1) + "]");
            txtYb.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 0, 0);
            txtYb.setLayoutParams(lp);
            linearLayoutFy.addView(txtYb);

            // Only the first pronunciation gets a play button, and only when its pron text is not
            // blank after trimming.
            final FaYing fy = fys.get(0);
            if (fy != null && fy.getPron().trim().length() != 0) {
                Button btn = new Button(this);
                btn.setBackgroundResource(R.drawable.audio_icon);
                // Integer sizes and margins in LayoutParams are raw pixels, so the button is 50 by
                // 50 pixels.
                LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(50, 50);
                lpBtn.setMargins(45, 0, 0, 0);
                btn.setLayoutParams(lpBtn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(fy.getPron());
                    }
                });
                linearLayoutFy.addView(btn);
            }
            linearLayoutKey.addView(linearLayoutFy);
        } else {
            // Same 40-size white key as the header row, followed by a toast saying that no
            // phonetic or pronunciation information was found.
            TextView txt = new TextView(this);
            txt.setText(danchi.getKey());
            txt.setTextColor(Color.WHITE);
            txt.setTextSize(40);
            linearLayoutKey.addView(txt);
            Toast.makeText(this, "没有找到相关音标及发音信息", Toast.LENGTH_LONG).show();
        }
        System.out.println("4");
        List<YiShi> ys = danchi.getYs();
        LinearLayout linearLayoutYs = new LinearLayout(this);
        linearLayoutYs.setOrientation(LinearLayout.VERTICAL);
        // The grey header bar titled as bilingual explanations is added even when there are no
        // definitions, so the placeholder text appears under it.
        LinearLayout linearLayoutYsbg = new LinearLayout(this);
        TextView ysTitle = new TextView(this);
        ysTitle.setText("双语解释：");
        ysTitle.setTextColor(Color.WHITE);
        ysTitle.setTextSize(16);
        linearLayoutYsbg.setBackgroundColor(getResources().getColor(R.color.grey));
        linearLayoutYsbg.addView(ysTitle);
        linearLayoutYs.addView(linearLayoutYsbg);
        if (ys != null && ys.size() != 0) {
            for (int j = 0; j < ys.size(); j++) {
                YiShi y = ys.get(j);
                TextView txtpos = new TextView(this);
                txtpos.setText(y.getPos());
                LinearLayout.LayoutParams lpYs = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                lpYs.setMargins(0, 3, 0, 0);
                // The 3-pixel top margin applies only from the second entry on, so the first part
                // of speech sits directly under the header.
                if (j > 0) {
                    txtpos.setLayoutParams(lpYs);
                }
                linearLayoutYs.addView(txtpos);
                TextView txtacceptation = new TextView(this);
                txtacceptation.setText(y.getAcceptation());
                // The meaning uses the textColor resource while the part-of-speech line keeps the
                // default color.
                txtacceptation.setTextColor(
                        getResources().getColor(R.color.textColor)
                );
                linearLayoutYs.addView(txtacceptation);
            }
        } else {
            TextView txt = new TextView(this);
            txt.setText("没有找到相关词语解释");
            txt.setTextColor(Color.WHITE);
            linearLayoutYs.addView(txt);
        }
        linearLayoutKey.addView(linearLayoutYs);

        LinearLayout linearLayoutLj = new LinearLayout(this);
        linearLayoutLj.setOrientation(LinearLayout.VERTICAL);
        TextView ljTitle = new TextView(this);
        LinearLayout.LayoutParams lpLjTitle = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The 6-pixel top margin separates the example header from the definitions section above
        // it.
        lpLjTitle.setMargins(0, 6, 0, 0);
        ljTitle.setLayoutParams(lpLjTitle);
        ljTitle.setText("双语示例：");
        ljTitle.setTextColor(Color.WHITE);
        ljTitle.setTextSize(16);
        LinearLayout linearLayoutLjBg = new LinearLayout(this);
        linearLayoutLjBg.addView(ljTitle);
        linearLayoutLjBg.setBackgroundColor(getResources().getColor(R.color.grey));

        linearLayoutLj.addView(linearLayoutLjBg);

        List<LiJu> ljs = danchi.getLj();
        if (ljs != null && ljs.size() != 0) {
            for (int i = 0; i < ljs.size(); i++) {
                LiJu l = ljs.get(i);
                TextView txt = new TextView(this);
                txt.setText(l.getOrig());
                LinearLayout.LayoutParams lpLj = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                lpLj.setMargins(0, 3, 0, 0);
                // As with the definitions, only entries after the first get the 3-pixel gap.
                if (i > 0) {
                    txt.setLayoutParams(lpLj);
                }
                linearLayoutLj.addView(txt);
                TextView txttran = new TextView(this);
                // Concatenating an empty string hands setText a String; a null translation shows
                // as the text null.
                txttran.setText(l.getTrans() + "");
                txttran.setTextColor(
                        getResources().getColor(R.color.grey)
                );
                linearLayoutLj.addView(txttran);
            }
        } else {
            TextView txt = new TextView(this);
            txt.setText("没有找到相关双语示例");
            txt.setTextColor(Color.WHITE);
            linearLayoutLj.addView(txt);
        }
        linearLayoutKey.addView(linearLayoutLj);
    }

    public void playAudio(final String path) {
        // When offline only the settings dialog appears; no progress dialog is shown and nothing
        // is played.
        if (!isOnline()) {
            isOpenNet();
        } else {
            // Shown on the calling main thread before the worker starts, so pdg is set by the time
            // the worker signals.
            pdg = ProgressDialog.show(ContentActivity.this, null, "加载声音文件...");
            new Thread() {
                @Override
                public void run() {
                    try {
                        // MediaPlayer.create prepares the source synchronously and returns null on
                        // failure; a null player then throws at the next call, which the empty
                        // catch swallows.
                        MediaPlayer player = MediaPlayer.create(ContentActivity.this, Uri.parse(path));
                        // Each player is released once its sound has played (or failed).
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        player.start();
                    } catch (Exception e) {
                    }
                    // Sent whether playback started or failed, so the progress dialog always
                    // closes; it closes once playback starts, not when the sound ends.
                    audioHandler.sendEmptyMessage(0);
                    super.run();
                }
            }.start();
        }
    }

    /**
     * True only when an active network exists and reports itself available; with no active network
     * the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (null != info) {
            return info.isAvailable();
        }
        return false;
    }

    /**
     * Offers a single button that opens the wireless settings; returning from them does not retry
     * playback, so the user has to tap the audio button again.
     */
    public void isOpenNet() {
        new AlertDialog.Builder(this)
                .setTitle("糟糕").setIcon(R.drawable.icon)
                .setMessage("手机没有可用的网络!")
                .setPositiveButton("打开网络", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Opens the wireless settings screen through the public settings action.
                        Intent mIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        startActivityForResult(mIntent, 0);
                    }
                }).show();
    }
}
