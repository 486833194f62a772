/*
 * Contract for the workout history. The model reads stored SportDetailData lists as Observables:
 * all of them, one day, or a from–to day range, each filtered by type. It also deletes one record.
 * The presenter's day, week and month requests report back through the view's data or empty
 * callbacks.
 */
package co.evradex.azomwatch.mvp.Contract;

import android.content.Context;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;

import java.util.List;

import io.reactivex.Observable;

public interface ExerciseContract {

    /**
     * type is the sport type code (index into R.array.sport_type); a negative type means all
     * types. Days are "yyyy-MM-dd". Lists are the logged-in user's workouts, newest first.
     */
    interface IExerciseModel {
        /**
         * Takes no type or day, so only the logged-in-user rule above limits it.
         */
        Observable<List<SportDetailData>> getAllDataFromSport(Context context);

        Observable<List<SportDetailData>> getDayDataFromSport(Context context, int type, String day);

        Observable<List<SportDetailData>> getDataFromSport(Context context, int type, String from, String to);

        /**
         * Returns void, unlike the reads, so the caller gets no result or error back from a
         * delete.
         */
        void deleteSportDataToDao(SportDetailData sportDetailData);
    }

    interface IExerciseView extends IView {
        void onResponseAllSportData(List<SportDetailData> sportDetailData);

        void onResponseEmptySportData();

        void changeSportType(int type);
    }

    interface IExercisePresenter extends IPresenter {
        void requestAllSportData();

        void getDaySportData(Context context, int type, String day);

        void getWeekSportData(Context context, int type, String from, String to);

        void getMonthSportData(Context context, int type, String from, String to);

        void changeSportType(int type);

        void deleteSportData(SportDetailData sportDetailData);
    }
}
