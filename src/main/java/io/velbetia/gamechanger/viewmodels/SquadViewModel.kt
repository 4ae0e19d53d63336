/*
 * Loads one team's squad over Retrofit and publishes it through LiveData. The constructor resolves
 * the endpoints and starts the request at once, so squads fills in asynchronously after
 * construction. Observers get the player list on success and null on a network failure.
 */
package io.velbetia.gamechanger.viewmodels

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.Player
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class SquadViewModel(application: Application, private val teamsID : String) : AndroidViewModel(application) {
    val squads : MutableLiveData<List<Player>> = MutableLiveData()

    /**
     * Null when the Retrofit instance is null; getSquad then does nothing and squads is never set.
     */
    private val repository : GamechangerEndpoints?

    init {
        val gamechangerInstance : Retrofit? = RetrofitApiManager.getInstance(application.applicationContext).getGamechangerAPI(application.getString(R.string.base_api_url))
        repository  = gamechangerInstance?.create(GamechangerEndpoints::class.java)

        // Runs last in init because getSquad reads repository, which must already be assigned.
        getSquad()

    }

    private fun getSquad() {
        viewModelScope.launch {
            repository?.getSquad(teamsID)?.enqueue(object : Callback<SquadResponse> {
                    override fun onResponse(
                        call: Call<SquadResponse>,
                        response: Response<SquadResponse>
                    ) {
                        Log.d("SquadViewModel", "onResponse: ")
                        if (response.isSuccessful) {
                            // An unsuccessful HTTP status leaves squads unchanged, while a
                            // successful reply without a body sets it to null; Retrofit's Android
                            // callbacks run on the main thread, as setting value requires.
                            squads.value = response.body()?.body
                        }
                    }

                    override fun onFailure(call: Call<SquadResponse>, t: Throwable) {
                        Log.d("SquadViewModel", "onFailure: ERROR OCCURRED")
                        // postValue may be called from any thread; null tells observers the
                        // request failed.
                        squads.postValue(null)
                    }

                })
        }
    }

    data class SquadResponse(val body:List<Player>)
}
