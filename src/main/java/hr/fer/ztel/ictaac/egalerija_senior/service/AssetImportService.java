/*
 * Imports bundled assets into the database once: the service stops at once if the database already
 * has data, otherwise imports on a background task, then broadcasts ACTION_IMPORT_FINISHED and
 * stops.
 */
package hr.fer.ztel.ictaac.egalerija_senior.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import hr.fer.ztel.ictaac.egalerija_senior.Application;

import java.sql.SQLException;

public class AssetImportService extends Service {
	private Application application;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service works only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = (Application)getApplication();
		if (!application.isDbEmpty()) {
			stopSelf();
		} else {
			new ImportAssetTask().execute();
		}
	}

	private class ImportAssetTask extends AsyncTask<Void,Void,Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				application.importAssetsToDb();
			} catch (SQLException e) {
				// The failure is only printed, so the finish broadcast still goes out after a
				// failed import.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent intent = new Intent(Application.ACTION_IMPORT_FINISHED);
			sendBroadcast(intent);
			stopSelf();
		}
	}
}
