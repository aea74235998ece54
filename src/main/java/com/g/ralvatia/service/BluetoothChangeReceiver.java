/*
 * Reacts to Bluetooth adapter state broadcasts: once the config controller is set up and mesh is
 * enabled, both the off and the on transition queue the same background-state check on the shared
 * background executor.
 */
package com.g.ralvatia.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class BluetoothChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Result discarded; called only so the controller is set up with this context before the
		// static check.
		AppConfigController.getInstance(context);
		if(AppConfigController.isMeshEnabled()){
			// Default -1 matches neither state, so an intent without the extra does nothing.
			int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			if(bluetoothState == BluetoothAdapter.STATE_OFF){
				DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
					@Override
					public void run() {
						ToolsAndFunctions.isAppIsInBackground(context);
					}
				});
			}else if(bluetoothState == BluetoothAdapter.STATE_ON){
				DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
					@Override
					public void run() {
						ToolsAndFunctions.isAppIsInBackground(context);
					}
				});
			}
		}
	}
}
