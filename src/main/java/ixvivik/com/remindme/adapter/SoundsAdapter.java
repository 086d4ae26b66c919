/*
 * Lists sounds as rows with a name and a play button, lets the user preview one sound at a time,
 * and saves the chosen sound's url as the ringtone path. The adapter registers itself on the
 * application event bus when it is built, so outside events can stop a preview. Choosing a name
 * stores the path, stops any preview and closes the owning dialog.
 */
package ixvivik.com.remindme.adapter;

import android.app.DialogFragment;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import ixvivik.com.remindme.R;
import ixvivik.com.remindme.application.BaseApplication;
import ixvivik.com.remindme.data.SharedPrefs;
import ixvivik.com.remindme.utils.EventBus;
import ixvivik.com.remindme.utils.SoundUtils;

import java.util.ArrayList;

public class SoundsAdapter extends BaseAdapter {

	private ArrayList<SoundUtils> sound;
	private Context context;
	private static LayoutInflater inflater = null;
	/**
	 * The one sound being previewed, shared by all rows; starting a new preview stops this one
	 * first.
	 */
	private Ringtone ringtone;
	/**
	 * 0 means idle and 1 means a preview is playing. It is a single value for the whole adapter,
	 * not one per row, so while a preview runs, pressing any row's button takes the stop branch.
	 */
	private int STATUS = 0;
	private DialogFragment dialog;

	public SoundsAdapter(Context context, DialogFragment dialog,
			ArrayList<SoundUtils> sound) {
		this.sound = sound;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dialog = dialog;
		BaseApplication.getEventBus().register(this);
	}

	@Override
	public int getCount() {
		return sound.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView name;
		Button play;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();
		String title = sound.get(position).getName();
		final String url = sound.get(position).getUrl();
		View rowView = inflater.inflate(R.layout.sound_list_item, null);
		holder.name = (TextView) rowView.findViewById(R.id.soundName);
		holder.name.setText(title);
		holder.play = (Button) rowView.findViewById(R.id.playSoundBtn);
		holder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (STATUS == 0) {
					STATUS = 1;
					// Switches only this row's button to the pause icon; other rows keep their
					// icons until notifyDataSetChanged redraws them.
					holder.play
							.setBackgroundResource(android.R.drawable.ic_media_pause);
					if (ringtone != null) {
						ringtone.stop();
					}
					// The row's url is parsed into a Uri, and the resulting ringtone replaces the
					// previous preview.
					ringtone = RingtoneManager.getRingtone(context,
							Uri.parse(url));
					ringtone.play();
				} else {
					STATUS = 0;
					holder.play
							.setBackgroundResource(android.R.drawable.ic_media_play);
					if (ringtone != null) {
						ringtone.stop();
					}
				}
			}
		});
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The path is saved before the dialog is dismissed, so the choice outlives the
				// dialog.
				SharedPrefs.setRingtonePath(context, url);
				if (ringtone != null) {
					ringtone.stop();
				}
				dialog.dismiss();
			}
		});
		return rowView;
	}

	/**
	 * Any EventBus event stops the current preview and shows every row idle again.
	 */
	@Subscribe
	public void eventBus(EventBus event) {
		STATUS = 0;
		// Redrawing rebuilds every row with the play icon, which matches the reset STATUS.
		notifyDataSetChanged();
		if (ringtone != null) {
			ringtone.stop();
		}
	}
}
