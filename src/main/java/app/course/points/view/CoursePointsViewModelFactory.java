/*
 * Lets a ViewModelProvider build CoursePointsViewModel, which needs constructor arguments that the
 * no-argument default factory cannot pass. The application and points details stored at
 * construction go to every instance it creates.
 */
package app.course.points.view;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.excel.mlearn.excelearn.course.view.asset_points_view.CoursePointsViewModel;

import app.course.points.model.PointsDetailItem;

/**
 * Factory that builds CoursePointsViewModel with the application and the points details passed
 * in here.
 */
public class CoursePointsViewModelFactory extends ViewModelProvider.NewInstanceFactory{
    public Application application;
    public PointsDetailItem pointsDetails;

    public CoursePointsViewModelFactory(Application application, PointsDetailItem pointsDetails) {
        this.application = application;
        this.pointsDetails = pointsDetails;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a request for a supertype of CoursePointsViewModel. Any
        // unrelated class gets an IllegalArgumentException.
        if (modelClass.isAssignableFrom(CoursePointsViewModel.class)) {
            return (T) new CoursePointsViewModel(application, pointsDetails);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }

}
