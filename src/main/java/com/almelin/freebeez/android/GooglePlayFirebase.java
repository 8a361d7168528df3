/*
 * Google Play backend for accounts, saves, invites, analytics and server time. Sign-in goes first
 * to Play Games and then to Firebase Auth. Progress is stored in a Play Games snapshot named
 * progress, and invites live in the realtime database. Most public calls turn callback tasks into
 * blocking calls: the caller holds a lock object, starts the task, and waits until a listener sets
 * a result field and calls notifyAll. signInLock guards lastResult, which the silent sign-in, the
 * Firebase credential step and handleSignInResult all share. progressLock guards saved and the
 * loaded progress. Listeners registered with the activity run on the main thread, so the blocking
 * calls must be made from another thread.
 */
package com.almelin.freebeez.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.firebase.Firebase;
import com.almelin.freebeez.platform.Episode;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import org.apache.commons.lang3.SerializationUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class GooglePlayFirebase extends Firebase {
	private final String tag = "Free Beez";
	/**
	 * Created in the constructor and only takes effect while the launcher's onStart and onStop
	 * have it added.
	 */
	private FirebaseAuth.AuthStateListener authListener;
	private FirebaseAnalytics analytics;
	private FirebaseAuth auth;
	private DatabaseReference database;

	/**
	 * Outcome of the latest save. It is written by the save listeners under progressLock and read
	 * once the wait ends.
	 */
	private boolean saved;

	private final long pollIntervalMillis = 100L;

	/**
	 * Shared outcome of the sign-in in progress. Each path that ends a sign-in sets it under
	 * signInLock before notifyAll.
	 */
	private SignInResult lastResult;
	private final Object signInLock = new Object();
	private final Object progressLock = new Object();
	/**
	 * Outcome of the latest loadInvites. It is true only after onDataChange has filled the list.
	 */
	private boolean invitesLoaded;
	/**
	 * Last value read back by fetchServerTime. It stays 0 until the first successful read.
	 */
	private long serverTime;

	private Activity activity;
	private SimpleDateFormat dateFormat;
	private View gameView;

	GooglePlayFirebase(Activity activity, View gameView) {
		this.activity = activity;
		this.gameView = gameView;
		database = FirebaseDatabase.a().b();
		auth = FirebaseAuth.getInstance();
		analytics = FirebaseAnalytics.getInstance(this.activity);
		// Only reports state changes through Gdx.app and changes nothing else.
		authListener = new FirebaseAuth.AuthStateListener() {
			@Override
			public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
				FirebaseUser user = firebaseAuth.a();
				if (user != null) {
					// User is signed in
					Gdx.app.c( tag, "onAuthStateChanged:signed_in:" + user.a());
				} else {
					// User is signed out
					Gdx.app.c( tag, "onAuthStateChanged:signed_out");
				}
			}
		};
		// Fixed to GMT, so formatted text does not depend on the device time zone.
		dateFormat = new SimpleDateFormat("MMM dd, yyyy, HH:mm");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	void addAuthListener(){
		if( auth != null )
			auth.addAuthStateListener(authListener);
	}

	void removeAuthListener(){
		if( auth != null && authListener != null )
			auth.removeAuthStateListener(authListener);
	}

	@Override
	protected SignInResult signInSync(boolean newUser) {
		// Blocks the caller until one of the sign-in paths below stores a result and notifies.
		lastResult = signInWithPlayGames(newUser);

		return lastResult;
	}

	// Blocks until the sign-in callbacks report a result.
	private SignInResult signInWithPlayGames(final boolean newUser){
		// Default result. If the wait is interrupted before any callback runs, FAILED is returned.
		lastResult = SignInResult.FAILED;
		// The lock is held while the task starts, and each callback must take signInLock before
		// notifying. A callback therefore cannot notify before this thread reaches wait, which
		// releases the lock.
		synchronized (signInLock) {
			GoogleSignIn.getClient(activity, buildSignInOptions())
					.b()
					.addOnCompleteListener(activity,
							new OnCompleteListener<GoogleSignInAccount>() {
								// Called when the silent request finishes.
								@Override
								public void onComplete(Task<GoogleSignInAccount> task) {
									// On the success branch, onAccountSignedIn continues to the
									// Firebase step, and that step sets lastResult and wakes the
									// waiter.
									if (task.b()) {
										GoogleSignInAccount signInAccount = task.d();
										onAccountSignedIn(signInAccount);
									} else {
										// Failure
										try {
											// If this cast or the code read below throws, the
											// catch falls through and FAILED is reported.
											ApiException apiException = (ApiException) task.e();
											// Status code 4 asks for the interactive sign-in
											boolean needsConsent = apiException.a() == 4;
											// Example: with newUser false, code 4 and
											// hasDeclinedLogin false, the interactive screen
											// opens. With hasDeclinedLogin true, FAILED is
											// reported. The return leaves the waiter blocked until
											// handleSignInResult or the Firebase step notifies.
											if (newUser || (needsConsent && !Settings.hasDeclinedLogin)) {
												startSignInIntent();
												return;
											} else {
												Gdx.app.b( tag,
													"Failed Play Games silent sign in. Exception code: "
													+ apiException.a());
											}
										} catch (Exception e) {
											Gdx.app.b( tag, "Failed Play Games silent sign in", e);
										}

										synchronized (signInLock) {
											lastResult = SignInResult.FAILED;
											signInLock.notifyAll();
										}
									}
								}
							});
			try {
				// A single notifyAll from any path ends the wait, and lastResult then holds that
				// path's outcome.
				signInLock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return lastResult;
	}

	private void onAccountSignedIn(final GoogleSignInAccount signInAccount) {
		Games.b(activity, signInAccount)
				.a(gameView);

		// The LOGIN event is logged before the Firebase step, so it is recorded even if that step
		// fails.
		Globals.firebase.logEvent(EventEnum.LOGIN, null);

		authWithPlayGames( signInAccount );
	}

	private void authWithPlayGames( final GoogleSignInAccount account ){
		Gdx.app.c( tag, "authWithPlayGames:" + account.a());

		String authCode = account.i();
		Gdx.app.c( tag, "Server auth code received: " + (authCode != null));
		// Without authCode the Firebase step is skipped, and the branch below reports FAILED at
		// once.
		if( authCode != null ) {
			// The Play Games code is exchanged for a Firebase credential. The completion listener
			// sets SUCCEEDED or FAILED and wakes the waiter under signInLock.
			AuthCredential credential = PlayGamesAuthProvider.getCredential(authCode);
			auth.signInWithCredential(credential)
					.addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
						@Override
						public void onComplete(Task<AuthResult> task) {
							synchronized (signInLock) {
								if (task.b()) {
									// Sign in success
									auth.a();
									Gdx.app.c( tag, "signInWithCredential:success");
									lastResult = SignInResult.SUCCEEDED;
								} else {
									// Sign in failed
									Gdx.app.b(
											tag, "signInWithCredential:failure", task.e());
									FirebaseUser user = auth.a();
									if (user != null) {
										Gdx.app.c( tag, "Firebase found " + user.g());
									}
									lastResult = SignInResult.FAILED;
								}

								signInLock.notifyAll();
							}
						}
					});
		} else {
			// Without a code Firebase cannot sign in; the waiting sign-in thread is released.
			synchronized (signInLock) {
				lastResult = SignInResult.FAILED;
				signInLock.notifyAll();
			}
		}
	}

	/**
	 * The result comes back in AndroidLauncher.onActivityResult under request code 9001, which
	 * then calls handleSignInResult.
	 */
	private void startSignInIntent() {
		Intent intent = GoogleSignIn.getClient(activity, buildSignInOptions())
				.a();
		activity.startActivityForResult(intent, 9001);
	}

	/**
	 * The silent and interactive paths both build their options here, so both ask for the same
	 * server client id and scope.
	 */
	private GoogleSignInOptions buildSignInOptions() {
		return new GoogleSignInOptions
				.Builder(GoogleSignInOptions.g)
				.a( activity.getString(R.string.google_play_games_web_server_client_id) )
				.requestScopes(Drive.c)
				.c();
	}

	/**
	 * resultCode is not read; the outcome comes from the intent. On success the Firebase step
	 * wakes the waiting sign-in thread. Otherwise DECLINED is stored and the thread is woken here.
	 */
	public void handleSignInResult(int resultCode, Intent data) {
		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

		if( result.c() ){
			onAccountSignedIn(result.a());
		} else {
			synchronized (signInLock) {
				String statusMessage = result.b().a();
				// A null or empty status message is replaced, so the logged error is never blank.
				if (statusMessage == null || statusMessage.isEmpty()) {
					statusMessage = "Google sign in unknown error.";
				}
				Gdx.app.b(tag, "Google sign in error: " + statusMessage);
				lastResult = SignInResult.DECLINED;

				signInLock.notifyAll();
			}
		}
	}

	@Override
	protected void onSignedIn(){
		Episode.PlayerData.init();
		Episode.ProgressSync.start();

		Gdx.app.c( tag, "initUser: User logged in = " + this.isLoggedIn() );
		signedIn = true;
	}

	/**
	 * Reports whether Play Games still has a last signed-in account on the device. This gates both
	 * loading and saving progress, whatever the Firebase user state.
	 */
	private boolean isPlayGamesSignedIn(){
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		return account != null;
	}

	@Override
	public boolean isAvailable(){
		return isPlayGamesSignedIn();
	}

	@Override
	public boolean hasProfile() { return false; }

	@Override
	public void signOut(final Runnable onFailed ) {
		auth.c();
		GoogleSignIn.getClient(
						activity,
						GoogleSignInOptions.g)
				.c()
				.addOnCompleteListener(activity,
						new OnCompleteListener<Void>() {
							@Override
							public void onComplete(Task<Void> task) {
								Globals.firebase.logEvent(EventEnum.LOGOUT, null);
								Gdx.app.postRunnable( onFailed );
							}
						});
	}

	@Override
	public boolean isLoggedIn() { return auth.a() != null; }

	@Override
	public Firebase.LoginType getLoginType(){
		return Firebase.LoginType.GOOGLE_PLAY_GAMES;
	}

	@Override
	public String getUserId(){ return isLoggedIn() ? auth.a().a() : null; }

	@Override
	public Progress loadProgress() {
		return fetchSaveData();
	}

	/**
	 * holder is a one-element array so the listener can hand its Progress back to this method. The
	 * result is null when Play Games is not signed in, when the read fails, or when no Firebase
	 * user is logged in. An empty snapshot read while logged in yields a fresh Progress.
	 */
	private Progress fetchSaveData(){
		Progress result = null;
		if ( isPlayGamesSignedIn() ){
			final Progress[] holder = {null};
			synchronized (progressLock) {
				Task<byte[]> snapshotByteResult = openSnapshot();

				snapshotByteResult.addOnSuccessListener(new OnSuccessListener<byte[]>() {
					// Once we have read the entire Snapshot into a byte array, notify waiting thread.
					@Override
					public void onSuccess(byte[] bytes) {
						synchronized (progressLock) {
							if (bytes != null && bytes.length > 0) {
								if (isLoggedIn()) {
									// The bytes are the serialized map that saveToPlayGames
									// writes. Its user entry is replaced with the same id
									// getUserId returns before Progress.fromMap builds the object.
									HashMap<String,Object> map = (HashMap<String, Object>)
											SerializationUtils.deserialize(bytes);
									map.put("user", auth.a().a());
									holder[0] = Progress
											.fromMap(map);
								}
							} else {
								// new Play Games save opened
								if (isLoggedIn()) {
									// An empty snapshot is a new save, so progress starts fresh
									// for the current user id.
									holder[0] = new Progress(auth.a().a());
								}
							}

							progressLock.notifyAll();
						}
					}
				});
				// On failure holder stays null, so null is returned after the wait.
				snapshotByteResult.addOnFailureListener(new OnFailureListener(){
					@Override
					public void onFailure(Exception e) {
						synchronized (progressLock) {
							Gdx.app.b(tag, "Failed while fetching progress.", e);
							progressLock.notifyAll();
						}
					}
				});

				try {
					// wait releases progressLock, which lets the listeners above enter it and
					// notify.
					progressLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			result = holder[0];
		}

		return result;
	}

	// Opens the "progress" snapshot and reads its contents into a byte array.
	private Task<byte[]> openSnapshot(){
		final String snapshotName = "progress";
		final SnapshotsClient snapshots = Games.a(activity, GoogleSignIn.getLastSignedInAccount(activity));
		return snapshots
				.open(snapshotName, true, 3)
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Gdx.app.b(tag, "Error while opening Snapshot.", e);
					}
				})
				.a(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
					@Override
					public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

						byte[] result = null;

						// straight read for progress data
						SnapshotsClient.DataOrConflict<Snapshot> snapshotResult = task.d();
						Snapshot snapshot = snapshotResult.b();
						try {
							// A read error is rethrown, so the task fails and the failure listener
							// in fetchSaveData wakes the waiting thread.
							result = snapshot.c().d();
						} catch (IOException e) {
							Gdx.app.b( tag, "Error while reading Snapshot.", e);
							throw new RuntimeException(e);
						} finally {
							// This path only reads, so the snapshot is discarded and closed
							// whether or not the read succeeded.
							snapshots.discardAndClose(snapshot);
						}

						return result;
					}
				})
				.addOnCompleteListener(new OnCompleteListener<byte[]>() {
					@Override
					public void onComplete(Task<byte[]> task) {
					}
				});
	}

	@Override
	public boolean saveProgress() {
		return saveToPlayGames();
	}

	/**
	 * Opens the same progress snapshot, writes the serialized Progress.current map into it and
	 * commits. It blocks on progressLock until a listener sets saved. The result is false when
	 * Play Games is not signed in, when snapshotResult.a() is true, when opening fails or when the
	 * commit fails. It is true only after a successful commit.
	 */
	private boolean saveToPlayGames(){
		boolean result = false;
		if ( isPlayGamesSignedIn() ){
			synchronized (progressLock) {
				Gdx.app.c( tag, "Saving progress to PLay Games.");
				// Reset before the task starts, so a true left from an earlier save cannot be
				// returned.
				saved = false;
				final String snapshotName = "progress";
				Task<SnapshotsClient.DataOrConflict<Snapshot>> snapshotCreateResult = Games
						.a( activity, GoogleSignIn.getLastSignedInAccount( activity ) )
						.open(snapshotName, true);

				snapshotCreateResult.addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
					@Override
					public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> snapshotResult) {
						if( snapshotResult.a() ){
							synchronized (progressLock) {
								Gdx.app.b(tag, "Unhandled conflict in snapshot.");
								saved = false;
								progressLock.notifyAll();
							}
						} else {
							// Serialized with SerializationUtils to match the deserialize call in
							// fetchSaveData.
							byte [] progressData = SerializationUtils.serialize(
									Progress.current.toMap() );

							Task<SnapshotMetadata> writeResult = writeSnapshot(
									snapshotResult.b(), progressData,
									null, "Progress");

							// The completion listener runs for both success and failure, so the
							// waiter is woken whichever way the commit ends.
							writeResult.addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
								@Override
								public void onComplete(Task<SnapshotMetadata> task) {
									synchronized (progressLock) {
										if (task.b()) {
											saved = true;
										} else {
											Gdx.app.b( tag, "Failed to write saved game.",
													task.e() );
											saved = false;
										}

										progressLock.notifyAll();
									}
								}
							});
						}
					}
				});
				snapshotCreateResult.addOnFailureListener(new OnFailureListener(){
					@Override
					public void onFailure(Exception e) {
						synchronized (progressLock) {
							Gdx.app.b(tag, "Error while opening Snapshot.", e);
							saved = false;

							progressLock.notifyAll();
						}
					}
				});

				try {
					progressLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			result = saved;
		}

		return result;
	}

	// Write the byte array that contains the Progress and the metadata description.
	private Task<SnapshotMetadata> writeSnapshot(
			Snapshot snapshot, byte[] data,
			Bitmap coverImage, String desc) {

		// Set the data payload for the snapshot
		snapshot.c().writeBytes(data);

		// Create the change operation
		SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
				.setDescription(desc)
				.build();

		// Commit the operation
		return Games
				.a( activity, GoogleSignIn.getLastSignedInAccount( activity ) )
				.commitAndClose(snapshot, metadataChange);
	}

	@Override
	public boolean loadInvites(final List<Map<String, Object>> list) {
		// The query is built from the Invite path, the to field and Globals.platform.getUserId().
		// The caller blocks on a local lock until a listener answers. On data, one map per child
		// is added to list with an extra key entry, and the method returns true. If the query is
		// cancelled, it returns false.
		Query query = database.a("Invite")
				.e("to")
				.d( Globals.platform.getUserId() );
		// A new lock is made for each call, so concurrent loads do not wake one another.
		final Object lock = new Object();
		synchronized (lock) {
			query.b(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					synchronized (lock) {
						for (DataSnapshot invite : dataSnapshot.d()) {
							HashMap<String, Object> item = invite.getValue
									(new GenericTypeIndicator<HashMap<String, Object>>() {
									});
							item.put("key", invite.c());
							list.add(item);
						}

						invitesLoaded = true;
						lock.notifyAll();
					}
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					synchronized (lock) {
						invitesLoaded = false;
						lock.notifyAll();
					}
				}
			});

			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return invitesLoaded;
	}

	@Override
	public void completeInvites(){
		// Runs on a new thread because completeInvitesNow blocks inside loadInvites until the
		// database answers.
		new Thread(new Runnable() {
			@Override
			public void run() {
				completeInvitesNow();
			}
		}).start();
	}

	/**
	 * Synchronized on this instance, so two background runs complete invites one after the other.
	 */
	private synchronized void completeInvitesNow(){
		if( isLoggedIn() ){
			List<Map<String, Object>> list = new ArrayList();
			if( Globals.firebase.loadInvites(list) ){
				// Each invite is written back under its key with complete set to true. The first
				// exception returns before the Settings flags change, so they keep their earlier
				// values.
				for( int i = 0; i < list.size(); i++ ){
					Map<String, Object> item = list.get(i);
					item.put("complete", true);

					try {
						Gdx.app.c(tag, "Completing invite from " +
								item.get("from") );
						database.a("Invite")
								.a((String) item.get("key"))
								.a(item);
						Globals.firebase.logEvent(EventEnum.INV_CMP, null);
					} catch (Exception e){
						e.printStackTrace();
						Gdx.app.b( tag, "Failed to complete all invites. " + e.getMessage() );
						return;
					}
				}

				// Set and saved only after every invite was written, which includes the case of an
				// empty list.
				Settings.invitesCompleted = true;
				Settings.invitesNeedCompletion = false;
				Settings.save();
			} else {
				// Error retrieving Invites for this user.
				Gdx.app.b( tag, "Error retrieving Invites for this user.");
			}
		}
	}

	@Override
	public void logEvent(String name, Map<String, Object> params) {
		Bundle bundle = null;
		if( params != null ) {
			bundle = new Bundle();
			for (Map.Entry<String, Object> param : params.entrySet())
				bundle.putString(param.getKey(), String.valueOf(param.getValue()));
		}
		analytics.logEvent( name, bundle );
	}

	@Override
	public void logEvent(final EventEnum name, final Map<EventParam, Object> params) {
		Bundle bundle = null;

		// Keys are the enum names in lower case. Each value is cast to the type its key needs:
		// SCORE takes a Long and PRICE a Double. A wrong type throws ClassCastException, which
		// stops filling the bundle and logs an Exception event, but the event below is still sent
		// with whatever was already added.
		if( params != null ) {
			try {
				bundle = new Bundle();
				for (Map.Entry<Firebase.EventParam, Object> paramPair : params.entrySet()) {
					String key = paramPair.getKey().toString().toLowerCase();

					switch (paramPair.getKey()) {
						case BEES_FREED:
						case BEES_TOTAL:
						case EPISODE:
						case LEVEL:
						case MOVES_ALLOWED:
						case MOVES_MADE:
						case ORIENT_CHANGES:
						case PIECE_REPLACEMENTS:
						case QUANTITY:
						case SCORE:
						case SCORE_PREBONUS:
						case STARS:
							bundle.putLong(key, (Long) paramPair.getValue());
							break;
						case FRAME_RATE:
						case PLAY_TIME:
						case PRICE:
						case VALUE:
							bundle.putDouble(key, (Double) paramPair.getValue());
							break;
						case CURRENCY:
						case DEV_MODE:
						case ENJOYING_GAME:
						case FEEDBACK_GIVEN:
						case INSTALL_ID:
						case LEVEL_CLEARED:
						case PLATFORM:
						case TILT_MODE:
						case VERSION:
						case VIRTUAL_CURRENCY_NAME:
							bundle.putString(key, (String) paramPair.getValue());
							break;
						case USER:
							// USER ignores the passed value and uses the current user id. The key
							// is left out when no user is logged in.
							if (isLoggedIn())
								bundle.putString(key, auth.a().a());
							break;
						case DEVICE:
							// DEVICE also ignores its value and joins the build manufacturer and
							// model with a hyphen.
							bundle.putString(key, Build.MANUFACTURER + "-" + Build.MODEL);
							break;
					}
				}
			} catch(Exception e){
				Map<String, Object> logParams = new HashMap<String, Object>();
				logParams.put("message", e.getMessage());
				logParams.put("location", "AndroidFirebase.logEvent");
				Globals.firebase.logEvent("Exception", logParams);
			}
		}

		// The event name is lowercased the same way as the keys.
		analytics.logEvent( name.toString().toLowerCase(), bundle );
	}

	@Override
	public void logEventName(final String name) {
		analytics.logEvent( name, null );
	}

	public void logCrash(final String message){
		Crashlytics.a( message );
	}
	@Override
	public void logCrash(final CrashLogLevel level, final String message){
		// The level only chooses which Gdx.app call runs. Every level then also goes to
		// logCrash(message).
		switch( level ) {
			case DEBUG:
				Gdx.app.c( tag, message);
				break;
			case ERROR:
				Gdx.app.b( tag, message);
				break;
			case INFO:
				Gdx.app.a( tag, message);
				break;
		}
		logCrash( message );
	}

	// Writes the server timestamp to "Time" and reads it back as the server time.
	@Override
	public void fetchServerTime(final Runnable onSuccess, final Runnable onFailed) {
		final DatabaseReference timeRef = database.a( "Time" );
		// The listener passes itself to timeRef.c in both callbacks, so only its first callback
		// posts a runnable. A null runnable is skipped.
		timeRef.a(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				timeRef.c(this);

				// serverTime keeps this value until the next successful fetch.
				serverTime = (long)dataSnapshot.a();

				if( onSuccess != null )
					Gdx.app.postRunnable( onSuccess );
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				timeRef.c(this);

				if( onFailed != null )
					Gdx.app.postRunnable( onFailed );
			}
		});
		timeRef.a(ServerValue.a);
	}

	@Override
	public long getServerTime(){
		return serverTime;
	}
}
