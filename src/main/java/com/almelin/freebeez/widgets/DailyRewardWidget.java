/*
 * Shows a seven-day reward panel whose state depends on a server clock fetched in the constructor.
 * On success, the stored progress in Settings decides whether a gift is due, and the panel is
 * built only then; on failure it is built with nothing claimed and the error label enabled. The D
 * override positions content only after buildContent has set contentCreated: days 1–4 on an upper
 * row, days 5–6 below them, and three bonus gifts for day 7. open() runs collectReward for the
 * next gift when one is due, and its Collect button grants boosters, advances Settings and saves
 * it. The a(float) override refreshes the countdown from the same server-offset clock and
 * windowStart().
 */
package com.almelin.freebeez.widgets;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.boosters.BoosterIcon;
import com.almelin.freebeez.boosters.Boosters.Booster;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.tween.TweenConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyRewardWidget extends o {
	private WobblingCloud cloudImage;
	private Label titleLabel, countdownLabel, errorLabel;
	/**
	 * dottedRules holds five separators, rewardIcons and rewardStamps six entries for days 1–6,
	 * and bonusIcons and bonusStamps the three day-7 gifts.
	 */
	private Image topRule, dottedRules[], rewardIcons[], rewardStamps[], bonusIcons[], bonusStamps[];
	private Label dayLabels[];
	private TriStateButton closeButton;
	
	/**
	 * Number of the last gift collected (1–7), or 0 for none; copied from Settings in
	 * determineReward and set back to 0 there when a new cycle starts.
	 */
	private int lastRewardGiven;
	/**
	 * resetPending is set only when the server time could not be fetched, and it stops any day
	 * from being labelled Today; contentCreated guards the D override.
	 */
	private boolean daysClaimed[], rewardDue, resetPending, streakBroken, contentCreated, tutorialMode;
	
	/**
	 * Server time minus local time in milliseconds, added to the local clock by
	 * secondsUntilReward; stays 0 if the fetch fails.
	 */
	private long clockOffset;
	
	public boolean isOpen;
	
	public DailyRewardWidget (boolean tutorialMode) {
		this.tutorialMode = tutorialMode;
		contentCreated = false;
		resetPending = false;
		isOpen = false;
		
		// The offset is stored before determineReward runs so later countdowns use server-relative
		// time. When no reward is due, buildContent is skipped and contentCreated stays false.
		Runnable onRulesLoaded = new Runnable() {
			@Override
			public void run () {
				clockOffset = Globals.firebase.getServerTime() - new Date().getTime();
				rewardDue = determineReward();				
				if (rewardDue) {
					buildContent();
				}
			}
		};
		
		// With lastRewardGiven 0 and resetPending true, no day is marked claimed or Today;
		// errorLabel.a(true) must follow buildContent, because the label is only created there.
		Runnable onRulesNotLoaded = new Runnable() {
			@Override
			public void run () {
				rewardDue = false;
				lastRewardGiven = 0;
				resetPending = true;
				buildContent();
				errorLabel.a(true);
			}
		};
		
		Globals.firebase.fetchServerTime(onRulesLoaded, onRulesNotLoaded);
		
		a(false);
		b(1, 1, 1, 0);
	}
	
	/**
	 * Creates every child from the current lastRewardGiven and resetPending, so it must run after
	 * both are settled; contentCreated is set first so the D override will lay out the new
	 * children.
	 */
	private void buildContent() {
		contentCreated = true;
		
		cloudImage = new WobblingCloud(GameAssets.skin.g(tutorialMode ? "tutorial/lev4CloudA" : "instructions/cloud1"));
		cloudImage.a(Scaling.fillY);
		cloudImage.a(false);
		titleLabel = new Label("Daily Reward", GameAssets.skin, "fontMedium", "black");		
		countdownLabel = new Label("Next reward in ", GameAssets.skin, "fontVerySmall", "black");
		countdownLabel.a(false);
		errorLabel = new Label("Unable to reach server, please try again later.", GameAssets.skin, "fontSmaller", "redScore");
		errorLabel.a(false);
		closeButton = new TriStateButton("skin/closeButton.up", "skin/closeButton.down") ;
		closeButton.a(new ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.play();
				DailyRewardWidget.this.a(false);
			}
		});
		topRule = new Image(GameAssets.atlas.a("inviteFriends/dottedRule"));
		topRule.g(90);
		topRule.a(Scaling.fillX);
		dottedRules= new Image[5];
		for (int i = 0; i < dottedRules.length; ++i) {
			dottedRules[i] = new Image(GameAssets.atlas.a("dottedRuleShorter"));
			if (i < 3) {
				dottedRules[i].g(90);
			}
			else {
				dottedRules[i].g(-90);
			}
			dottedRules[i].a(Scaling.fillY);
		}
		
		daysClaimed = new boolean[7];
		
		rewardIcons = new Image[6];
		rewardStamps = new Image[6];
		bonusIcons = new Image[3];
		bonusStamps = new Image[3];
		
		dayLabels = new Label[7];
		
		// Example: lastRewardGiven 3 marks days 1–3 claimed and labels day 4 Today; after a broken
		// streak it is 0, so day 1 is Today.
		for (int i = 1; i <= 7; ++i) {
			daysClaimed[i -1] = (i <= lastRewardGiven);
			if (i == lastRewardGiven + 1 && !resetPending) {
				dayLabels[i-1] = new Label("Today", GameAssets.skin, "fontSmaller", "black");
			}
			else {
				dayLabels[i-1] = new Label("Day " + i, GameAssets.skin, "fontSmaller", "black");
			}
			if (i < 7) {
				// Days 1–6 use gift regions 0–5; day 7 has no entry here and is built below from
				// regions 0, 1 and 4.
				rewardIcons[i-1] = new Image(new TextureRegionDrawable(GameAssets.giftBottomRegions.a(i-1)), Scaling.fillX, 4);
				rewardStamps[i-1] = new Image(new TextureRegionDrawable(GameAssets.giftTopRegions.a(i-1)), Scaling.fillX, 4);
			}
		}
		// Create rewards for day 7
		bonusIcons[0] = new Image(new TextureRegionDrawable(GameAssets.giftBottomRegions.a(0)), Scaling.fillX, 4);
		bonusStamps[0] = new Image(new TextureRegionDrawable(GameAssets.giftTopRegions.a(0)), Scaling.fillX, 4);
		
		bonusIcons[1] = new Image(new TextureRegionDrawable(GameAssets.giftBottomRegions.a(1)), Scaling.fillX, 4);
		bonusStamps[1] = new Image(new TextureRegionDrawable(GameAssets.giftTopRegions.a(1)), Scaling.fillX, 4);
		
		bonusIcons[2] = new Image(new TextureRegionDrawable(GameAssets.giftBottomRegions.a(4)), Scaling.fillX, 4);
		bonusStamps[2] = new Image(new TextureRegionDrawable(GameAssets.giftTopRegions.a(4)), Scaling.fillX, 4);
		
		// Add content
		b(cloudImage);
		b(titleLabel);
		b(countdownLabel);
		b(errorLabel);
		b(closeButton);
		b(topRule);
		for (int i = 0; i < dottedRules.length; ++i) {
			b(dottedRules[i]);
		}
		for (int i = 0; i < 6; ++i) {
			b(rewardIcons[i]);
			b(rewardStamps[i]);
		}
		
		for (int i = 0; i < 3; ++i) {
			b(bonusIcons[i]);
			b(bonusStamps[i]);
		}
		
		for (int i = 0; i < 7; ++i) {
			b(dayLabels[i]);
		}
		
		isOpen = true;
	}
	
	/**
	 * Uses cloudImage directly, so buildContent must have run. The gift offered is the one after
	 * lastRewardGiven, which determineReward may already have reset to 0, making it gift 1.
	 */
	public void open() {
		a(true);
		FadeHelper.fadeIn(this, TweenConfig.manager, g());
		cloudImage.startWobble();
		if (rewardDue) {
			collectReward(lastRewardGiven + 1);
		}
		
		isOpen = false;
	}
	
	@Override
	public void a(float delta) {
		super.a(delta);
		
		// Updates countdownLabel only while both h() calls are true; once no time remains it calls
		// countdownLabel.a(false), and the return skips that step while time is left.
		if (h()) {
			if (countdownLabel.h()) {				
				int secondsRemaining = secondsUntilReward();

				if (secondsRemaining > 0) {
					// Example: 3725 seconds gives hours 1 and minutes 2, shown as 1:02:05; 125
					// seconds gives hours 0 and is shown as 2:05, with no hour field.
					int hours = (int) Math.floor(secondsRemaining / 3600);
					int minutes = (int) Math.floor((secondsRemaining - hours * 3600) / 60);
					
					countdownLabel.a("Next reward in " +
							(hours > 0 ? 
							(String.format("%d", hours) +":"+ String.format("%02d", minutes)) :
							String.format("%d", minutes)) +":"+
							String.format("%02d", secondsRemaining - hours * 3600 - minutes * 60));
					return;
				}
			}
			if (countdownLabel.h()) {
				countdownLabel.a(false);
			}

		}
	}
	
	/**
	 * Local time plus clockOffset approximates server time. The millisecond gap is divided as a
	 * long, so fractions are dropped, e.g. 90500 ms gives 90; at or past the window start it
	 * returns 0.
	 */
	private int secondsUntilReward() {
		long currentMillis = new Date().getTime() + clockOffset;
		long windowStart = windowStart();
		
		if (windowStart > currentMillis) {
			return (int) Math.round((windowStart - currentMillis) / 1000);
		}
		else {
			return 0;
		}
	}
	
	@Override
	public void a(Batch batch, float parentAlpha) {
		// cloudImage.a(batch, parentAlpha) is called ahead of the superclass call and only while
		// h() is true; buildContent applied a(false) to cloudImage.
		if (h()) {
			cloudImage.a(batch, parentAlpha);
		}
		super.a(batch, parentAlpha);
	}
	
	@Override
	public void D() {
		super.D();
		float widgetWidth = k();
		float widgetHeight = l();
		
		if (contentCreated) {
			cloudImage.c(widgetWidth, (tutorialMode ? 1.3f : 1.2f) * widgetHeight);
			cloudImage.a((widgetWidth - cloudImage.k()) / 2, (widgetHeight - cloudImage.l()) / 2 - widgetHeight * (tutorialMode ? 0.05f : 0f));
			
			titleLabel.a((float) Math.round((widgetWidth - titleLabel.K()) * 0.50f), (float) Math.round(widgetHeight * 0.80f));
			countdownLabel.a(widgetWidth * 0.5f - widgetHeight * 0.5f, widgetHeight * 0.1f);
			errorLabel.a(widgetWidth * 0.5f - widgetHeight * 0.55f, widgetHeight * 0.74f);
			
			topRule.a(widgetWidth * 0.50f, widgetHeight * 0.45f, 0.005f * widgetHeight, 0f);
			closeButton.a(widgetWidth * 0.5f +widgetHeight * (tutorialMode ? 0.40f : 0.53f), widgetHeight * 0.86f, widgetHeight * 0.15f, widgetHeight * 0.15f);
			
			float colPositions[] = new float[4];
			float rowPositions[] = new float[2];
			// Four columns symmetric about the centre: with width 1000 and height 500 they fall at
			// 275, 425, 575 and 725.
			colPositions[0] = widgetWidth * 0.50f - widgetHeight * 0.45f;
			colPositions[1] = widgetWidth * 0.50f - widgetHeight * 0.15f;
			colPositions[2] = widgetWidth * 0.50f + widgetHeight * 0.15f;
			colPositions[3] = widgetWidth * 0.50f + widgetHeight * 0.45f;			
			rowPositions[0] = widgetHeight * (tutorialMode ?  0.50f : 0.47f);
			rowPositions[1] = widgetHeight * (tutorialMode ? 0.18f : 0.15f);
			
			float labelPositions[] = new float[2];
			labelPositions[0] = widgetHeight * 0.68f;
			labelPositions[1] = widgetHeight * 0.36f;
			
			float giftWidths[] = new float[2];
			giftWidths[0] = (tutorialMode ? 0.13f : 0.15f) * widgetHeight;
			
			float posX[] = new float[6];
			float posY[] = new float[6];
			float labelPosY[] = new float[6];
			
			// i % 4 and i / 4 put days 1–4 in the upper row at columns 0–3 and days 5–6 in the
			// lower row at columns 0 and 1, leaving columns 2–3 of that row for the day-7 gifts.
			for (int i = 0; i < 6; ++i) {
				posX[i] = colPositions[i % 4];
				posY[i] = rowPositions[i / 4];
				labelPosY[i] = labelPositions[i / 4];
			}
			
			// Position rules
			float ruleRatio = dottedRules[0].y().e() / dottedRules[0].y().f();
			float normHeight = 0.005f * widgetHeight;
			
			for (int i = 0; i < dottedRules.length; ++i) {
				dottedRules[i].d(0, normHeight / 2);
			}
			
			// The first three separators sit at the midpoints between the four upper columns at
			// 0.46 of the height; the other two sit between the first three lower columns at 0.44.
			dottedRules[0].a((colPositions[0] + colPositions[1]) / 2, widgetHeight * 0.460f - normHeight / 2, normHeight * ruleRatio, normHeight);
			dottedRules[1].a((colPositions[1] + colPositions[2]) / 2, widgetHeight * 0.460f - normHeight / 2, normHeight * ruleRatio, normHeight);
			dottedRules[2].a((colPositions[2] + colPositions[3]) / 2, widgetHeight * 0.460f - normHeight / 2, normHeight * ruleRatio, normHeight);
			
			dottedRules[3].a((colPositions[0] + colPositions[1]) / 2, widgetHeight * 0.440f - normHeight / 2, normHeight * ruleRatio, normHeight);
			dottedRules[4].a((colPositions[1] + colPositions[2]) / 2, widgetHeight * 0.440f - normHeight / 2, normHeight * ruleRatio, normHeight);
			
			// Position rewards
			for (int i = 0; i < 6; ++i) {
				// Each width is giftWidths[0] scaled by the icon's e() relative to the first
				// icon's, so day 1 is exactly 0.15 of the height (0.13 in tutorial mode); the
				// height follows from the icon's own e()/f() ratio.
				float normWidth = giftWidths[0] * rewardIcons[i].y().e() / rewardIcons[0].y().e();
				float aspect = rewardIcons[i].y().e() / rewardIcons[i].y().f();
				rewardIcons[i].a(posX[i] - normWidth / 2, posY[i], normWidth, normWidth / aspect);
				dayLabels[i].a(posX[i] - dayLabels[i].M()/ 2, labelPosY[i]);
				float stampNormWidth = rewardIcons[i].k() * rewardStamps[i].y().e() / rewardIcons[i].y().e();
				// Claimed days move the stamp to the icon's left edge with g(75f); unclaimed ones
				// centre it on top of the icon, where collectReward later tweens it.
				if (daysClaimed[i]) {
					rewardStamps[i].a(rewardIcons[i].i() - widgetHeight * 0.027f, rewardIcons[i].j(), stampNormWidth, 0);
					rewardStamps[i].g(75f);
				}
				else {	
					rewardStamps[i].a(posX[i] - stampNormWidth / 2, rewardIcons[i].j() + rewardIcons[i].l(), stampNormWidth, 0);
				}
			}
			
			
			dayLabels[6].a((colPositions[2] + colPositions[3]) / 2 - dayLabels[6].M() / 2, labelPositions[1]);
			
			// Position day 7 reward
			float bonusNormWidth = (tutorialMode ? 0.13f : 0.15f) * widgetHeight;
			float bonusAspect = bonusIcons[0].y().e() / bonusIcons[0].y().f();
			
			bonusIcons[0].a(posX[2] - bonusNormWidth / 2 - widgetHeight * 0.005f, rowPositions[1] + widgetHeight * 0.020f, bonusNormWidth, bonusNormWidth / bonusAspect);
			
			float bonusStampWidth = bonusIcons[0].k() * bonusStamps[0].y().e() / bonusIcons[0].y().e();
			if (daysClaimed[6]) {
				bonusStamps[0].a(bonusIcons[0].i() - widgetHeight * 0.027f, bonusIcons[0].j(), bonusStampWidth, 0);
				bonusStamps[0].g(75f);
			}
			else {	
				bonusStamps[0].a(bonusIcons[0].i() + bonusNormWidth / 2  - bonusStampWidth / 2, bonusIcons[0].j() + bonusIcons[0].l(), bonusStampWidth, 0);
			}			
						
			bonusNormWidth = (tutorialMode ? 0.14f : 0.16f) * widgetHeight;
			bonusAspect = bonusIcons[1].y().e() / bonusIcons[1].y().f();
			
			bonusIcons[1].a(posX[3] - bonusNormWidth / 2, rowPositions[1] - widgetHeight * 0.020f, bonusNormWidth, bonusNormWidth / bonusAspect);
			
			bonusStampWidth = bonusIcons[1].k() * bonusStamps[1].y().e() / bonusIcons[1].y().e();
			if (daysClaimed[6]) {
				bonusStamps[1].a(bonusIcons[1].i() - widgetHeight * 0.027f, bonusIcons[1].j(), bonusStampWidth, 0);
				bonusStamps[1].g(75f);
			}
			else {	
				bonusStamps[1].a(bonusIcons[1].i() + bonusNormWidth / 2  - bonusStampWidth / 2, bonusIcons[1].j() + bonusIcons[1].l(), bonusStampWidth, 0);
			}
			
			bonusNormWidth = (tutorialMode ? 0.15f : 0.17f) * widgetHeight;
			bonusAspect = bonusIcons[2].y().e() / bonusIcons[2].y().f();
			
			bonusIcons[2].a((posX[3] + posX[2]) / 2 - bonusNormWidth / 2, rowPositions[1]  - widgetHeight * 0.05f, bonusNormWidth, bonusNormWidth / bonusAspect);
			
			bonusStampWidth = bonusIcons[2].k() * bonusStamps[2].y().e() / bonusIcons[2].y().e();
			if (daysClaimed[6]) {
				bonusStamps[2].a(bonusIcons[2].i() - widgetHeight * 0.027f, bonusIcons[2].j(), bonusStampWidth, 0);
				bonusStamps[2].g(75f);
			}
			else {	
				bonusStamps[2].a(bonusIcons[2].i() + bonusNormWidth / 2  - bonusStampWidth / 2, bonusIcons[2].j() + bonusIcons[2].l(), bonusStampWidth, 0);
			}
		}
	}
	
	/**
	 * Returns whether a gift is due by server time and leaves lastRewardGiven one below the gift
	 * to offer. It returns true with streakBroken set when nothing was collected yet or the window
	 * was missed. Example: after gift 3 in a cycle based at T, the window is T+60h to T+84h, so at
	 * T+50h nothing is due, at T+70h gift 4 is due, and at T+90h gift 1 is offered.
	 */
	private boolean determineReward() {
		long currentMillis = Globals.firebase.getServerTime();
		DateFormat formatter = SimpleDateFormat.getDateTimeInstance();
		Gdx.a.c("Free Beez", "DetermineReward: Current time is " + formatter.format(new Date(currentMillis)));
		
		lastRewardGiven = Settings.lastDailyRewardGiven;
		
		Gdx.a.c("Free Beez", "DetermineReward: Last reward given was " + lastRewardGiven);

		// Check if time has expired since last reward given. If so break streak.
		streakBroken = true;
		if (lastRewardGiven != 0) {
			long minTime = windowStart();
			long maxTime = windowEnd();
			
			Gdx.a.c("Free Beez", "DetermineReward: Gift " + (lastRewardGiven + 1) + " window is from " + formatter.format(minTime) + " to " + formatter.format(maxTime));
			
			streakBroken = currentMillis > maxTime;
			if (streakBroken) {
				Gdx.a.c("Free Beez", "DetermineReward: maxTime exceeded. Streak broken. Giving first reward.");
				lastRewardGiven = 0;
			} 
			else {
				boolean rewardDue = (currentMillis >= minTime);
				Gdx.a.c("Free Beez", "DetermineReward: " + (rewardDue ? "Inside window. Giving reward." : "minTime not reached. Not giving reward."));
				// After a full cycle the offer restarts at gift 1, but streakBroken stays false,
				// so the click handler moves firstDailyRewardTime forward by a week instead of
				// resetting it.
				if (rewardDue && lastRewardGiven == 7) {
					Gdx.a.c("Free Beez", "DetermineReward: Last reward was 7, giving reward 1.");
					lastRewardGiven = 0;
				}
				return rewardDue;
			}
		}
		return true;
	}
	
	// Next gift can be collected from 12 hours after the previous day's slot, for one day
	private long windowStart() {
		// Reads Settings.lastDailyRewardGiven, not the field, so it still reflects the stored gift
		// after determineReward resets the field. Example: first gift taken at T and last gift 1
		// give a window from T+12h to T+36h.
		return Settings.firstDailyRewardTime 
				+ 43200000L 
				+ (86400000L * (Settings.lastDailyRewardGiven - 1));
	}
	
	private long windowEnd() {
		return windowStart() + 86400000L;
	}
	
	/**
	 * Rewards are granted and saved only when the Collect button is clicked. Gift 7 animates all
	 * three bonus stamps; any other gift animates only its own stamp.
	 */
	private void collectReward(int giftNumber) {
		final float widgetWidth = k();
		final float widgetHeight = l();
		
		LabelledImageButton collectButton = new LabelledImageButton("Collect", "fontMedium", "black");
		final Image whiteSquare = new Image(GameAssets.atlas.a("skin/whiteSquare"));
		b(whiteSquare);
		Image[] rewardStampsArg;
		
		if (giftNumber > 6) {
			rewardStampsArg = new Image[] {bonusStamps[0], bonusStamps[1], bonusStamps[2]};
		}
		else {
			rewardStampsArg = new Image[] {rewardStamps[giftNumber-1]};
		}
		final Image[] rewardStamps = rewardStampsArg;
				
		collectButton.a(widgetWidth * 0.5f - widgetHeight * 0.15f, widgetHeight * 0.3f);
		collectButton.b(1f, 1f, 1f, 0f);
		b(collectButton);
		
		final ObjectIntMap<Booster> rewards = new ObjectIntMap<Booster>(); 
		
		// Every booster maps to a count of 1, so gifts 1–3 spawn one icon, gifts 4–6 two and gift
		// 7 four; other numbers return here with no listener or animation.
		switch (giftNumber) {
		case 1:
			rewards.a(Booster.HONEYMUSH, 1);
			break;
		case 2:
			rewards.a(Booster.HIVE, 1);
			break;
		case 3:
			rewards.a(Booster.MOVES_3, 1);
			break;
		case 4:
			rewards.a(Booster.HONEYMUSH, 1);
			rewards.a(Booster.HIVE, 1);
			break;
		case 5:
			rewards.a(Booster.HONEYMUSH, 1);
			rewards.a(Booster.MOVES_3, 1);
			break;
		case 6:
			rewards.a(Booster.HIVE, 1);
			rewards.a(Booster.FREE_SWAP, 1);
			break;
		case 7:
			rewards.a(Booster.HONEYMUSH, 1);
			rewards.a(Booster.REPLACE_PIECES, 1);
			rewards.a(Booster.HIVE, 1);
			rewards.a(Booster.SLOT_HIT, 1);
			break;
		default: 
			return;
		}
		
		int spawnCount = 0;
		for (ObjectIntMap.d<Booster> rewardsIter = rewards.d(); rewardsIter.a(); ) {
			int value = rewardsIter.b();
			spawnCount += value;
		}
		
		final BoosterIcon icons[] = new BoosterIcon[spawnCount];
		
		int spawnIndex = 0;
		// Icons are created in Booster.values() order, not insertion order, and that order decides
		// each icon's spread offset and stagger below.
		Booster boosters[] = Booster.values();
		for (int i = 0; i < boosters.length; ++i) {
			if (rewards.a(boosters[i])) {
				Booster currentBooster = boosters[i];
				int amtToSpawn = rewards.b(currentBooster, 0);
				for (int j = 0; j < amtToSpawn; ++j) {
					icons[spawnIndex] = new BoosterIcon(currentBooster);
					icons[spawnIndex].a(false);
					b(icons[spawnIndex]);
					++spawnIndex;
				}
			}
		}

		collectButton.a(new ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.play();
				// The base time for gift 1 is the server time when the streak was new or broken;
				// otherwise it is the old base plus one week, which keeps windows on the same
				// daily slot. Example: with base T after gift 7, the next gift-2 window opens at
				// T+7d+12h, one day after gift 1's window.
				for (ObjectIntMap.a<Booster> entryIt = rewards.c(); entryIt.hasNext(); ) {
					ObjectIntMap.c<Booster> entry = entryIt.a();
					Booster currentBooster = entry.a;
					currentBooster.addCount(rewards.b(currentBooster, 0));
				}
				Settings.lastDailyRewardGiven = giftNumber;
				Gdx.a.c("Free Beez", "collectButton: Gift #" + giftNumber + " collected.");
				if (giftNumber == 1) {
					if (streakBroken) {
						Settings.firstDailyRewardTime = Globals.firebase.getServerTime();						
					}
					else {
						Settings.firstDailyRewardTime = Settings.firstDailyRewardTime + 604800000L;
					}
				
				DateFormat formatter = SimpleDateFormat.getDateTimeInstance();
				Gdx.a.c("Free Beez", "collectButton: Setting firstDailyRewardTime to " + formatter.format(Settings.firstDailyRewardTime));
				}
				Settings.save();
				collectButton.a(false);
				for (int i = 0; i < icons.length; ++i) {
					icons[i].a(false);
				}
				
				whiteSquare.a(false);
				// Enabling countdownLabel lets the a(float) override show the time to the next
				// window, now computed from the newly saved Settings values.
				countdownLabel.a(true);
			}
		});
		
		aurelienribon.tweenengine.Tween.b(new aurelienribon.tweenengine.TweenCallback() {
			@Override
			public void a(int type, aurelienribon.tweenengine.BaseTween<?> source) {
				// whiteSquare is sized to 1.5 times the widget, offset by a quarter of each
				// dimension; each icon gets f(0.1f), is centred over the first stamp and aims at
				// the widget centre.
				whiteSquare.a(-widgetWidth * 0.25f, -widgetHeight * 0.25f, widgetWidth * 1.5f, widgetHeight * 1.5f);
				whiteSquare.b(0f, 0f, 0f, 0f);
				float giftTargetX[] = new float[icons.length];
				float giftTargetY[] = new float[icons.length];
				for (int i = 0; i < icons.length; ++i) {
					icons[i].c(widgetHeight * 0.30f, widgetHeight * 0.30f);
					icons[i].f(0.1f);
					icons[i].a(rewardStamps[0].i() + rewardStamps[0].k() / 2 - icons[i].k() / 2 * icons[i].r(), rewardStamps[0].j());
					icons[i].b(1f, 1f, 1f, 0f);
					icons[i].a(true);
					giftTargetX[i] = (widgetWidth * 0.5f) - icons[i].k() / 2;
					giftTargetY[i] = widgetHeight * 0.5f;
				}
				// Spread multiple gifts apart
				switch(icons.length) {
				case 2:
					giftTargetX[0] -= widgetHeight * 0.09f;
					giftTargetY[0] += widgetHeight * 0.04f;
					giftTargetX[1] += widgetHeight * 0.09f;
					giftTargetY[1] -= widgetHeight * 0.04f;
					break;
				case 4:
					icons[0].a(rewardStamps[0].i() + rewardStamps[0].k() / 2 - icons[0].k() / 2 * icons[0].r(), rewardStamps[0].j());
					icons[1].a(rewardStamps[1].i() + rewardStamps[1].k() / 2 - icons[1].k() / 2 * icons[1].r(), rewardStamps[1].j());
					icons[2].a(rewardStamps[2].i() + rewardStamps[2].k() / 2 - icons[2].k() / 2 * icons[2].r(), rewardStamps[2].j());
					icons[3].a(rewardStamps[2].i() + rewardStamps[2].k() / 2 - icons[3].k() / 2 * icons[3].r(), rewardStamps[2].j());
					giftTargetY[0] += widgetHeight * 0.12f;
					giftTargetX[1] -= widgetHeight * 0.17f;
					giftTargetX[2] += widgetHeight * 0.17f;
					giftTargetY[3] -= widgetHeight * 0.12f;
					break;
				}
				Timeline sequence = Timeline.q()
						.a(aurelienribon.tweenengine.Tween.a(whiteSquare, 12, 1f).d(0.8f))
						.a(aurelienribon.tweenengine.Tween.a(collectButton, 12, 0.3f).d(1f).a(1.5f));
				for (int i = 0; i < rewardStamps.length; ++i) {
					float targetRotation = 110f;
					// The middle bonus stamp gets d(k(), 0) and a target of -110 instead of 110.
					if (i == 1) {
						rewardStamps[1].d(rewardStamps[1].k(), 0);
						targetRotation = -110f;
					}
					sequence.a(aurelienribon.tweenengine.Tween.a(rewardStamps[i], 11, 1.5f).d(targetRotation).a(aurelienribon.tweenengine.g.D));
				}
				for (int i = 0; i < icons.length; ++i) {
					// Each icon's three tweens are offset by i * 0.2f. The second point in the
					// first tween takes 80% of the icon's start x and 20% of its target x, minus
					// 0.05 of the height, and sits 0.20 of the height above its start y.
					sequence.a(aurelienribon.tweenengine.Tween.a(icons[i], 3, 1.5f).a(giftTargetX[i], giftTargetY[i])
								.c(giftTargetX[i] * 0.2f + icons[i].i()* 0.8f - widgetHeight * 0.05f, icons[i].j() + widgetHeight * 0.20f).a(i * 0.2f))
								.a(aurelienribon.tweenengine.Tween.a(icons[i], 7, 1.5f).a(1f, 1f).a(i * 0.2f))
								.a(aurelienribon.tweenengine.Tween.a(icons[i], 12, 0.1f).d(1f).a(i * 0.2f));
				}
				sequence.a(TweenConfig.manager);
				Sounds.SoundEnum.BOOSTER_REWARD.play();
			}
		}).a(1f).a(TweenConfig.manager);
	}
}
