/*
 * Loads five effects and a hint sound into one SoundPool of at most four streams. Each play checks
 * the stored music setting and plays nothing while it is off. Drum loops and keeps its stream so
 * stopMusic can stop it.
 */
package com.IxraRex.game.basic;

import android.content.Context;
import android.media.SoundPool;

import com.IxraRex.game.AllUp.R;

//Plays the game's effects and its music (the looping Drum), nothing while music is off
public final class SoundPlayer {

	final Context context;
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	//Sound ids in the order of SoundEffect
	private final int[] soundIds = new int[SoundEffect.values().length];
	private final int hintId;
	private int musicStream;

	SoundPlayer(Context context) {
		this.context = context;
		// These must stay in SoundEffect order, because play looks ids up by ordinal.
		int[] raws = { R.raw.allup, R.raw.drum, R.raw.touch, R.raw.timeup, R.raw.gameover };
		for (int i = 0; i < raws.length; i++) {
			soundIds[i] = soundPool.load(context, raws[i], 1);
		}
		hintId = soundPool.load(context, R.raw.hint, 1);
	}

	public void play(SoundEffect effect) {
		boolean music = effect == SoundEffect.Drum;
		// A loop of -1 repeats forever, which only Drum gets.
		int stream = play(soundIds[effect.ordinal()], music ? -1 : 0);
		if (music) {
			musicStream = stream;
		}
	}

	public void playHintSound() {
		play(hintId, 0);
	}

	private int play(int soundId, int loop) {
		if (!ScoreStore.isMusicEnabled(context)) {
			// While muted no stream exists, so a Drum play stores 0 as musicStream.
			return 0;
		}
		return soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
	}

	public void stopSounds() {
		// autoPause pauses every active stream; stopMusic stops only the Drum stream.
		soundPool.autoPause();
	}

	public void stopMusic() {
		soundPool.stop(musicStream);
	}
}
