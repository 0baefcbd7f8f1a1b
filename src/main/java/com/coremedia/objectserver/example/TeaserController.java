package com.coremedia.objectserver.example;

import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.ids.IdProvider;
import com.coremedia.objectserver.web.ControllerUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * The example's command controller: binds the request parameter "bean", an id, to its content
 * bean and shows the bean in the view "teaser". An id of no content bean answers 404.
 */
public class TeaserController extends AbstractCommandController {
  private IdProvider idProvider;

  public TeaserController() {
    setCommandClass(Command.class);
  }

  public void setIdProvider(IdProvider idProvider) {
    this.idProvider = idProvider;
  }

  protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) {
    ControllerUtils.registerAsBean(ContentBean.class, "bean", binder, idProvider);
  }

  protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
    ContentBean bean = ((Command)command).getBean();
    if (bean == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "no content bean");
      return null;
    }
    return ControllerUtils.viewOf(bean, "teaser");
  }

  /**
   * The bound request: the bean to show.
   */
  public static class Command {
    private ContentBean bean;

    public ContentBean getBean() {
      return bean;
    }

    public void setBean(ContentBean bean) {
      this.bean = bean;
    }
  }
}
